/*
 * Observes a payment summary as a flow of ActionRequest values; the nested defaults helper fills
 * in true for the second flag.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import kotlinx.coroutines.flow.Flow;

import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary;

public interface SummaryObserver {

    Flow<ActionRequest> observe(PaymentSummary paymentSummary, boolean enableWebDebuggingIfDebuggable);

    public final class SummaryObserverDefaults {
        public static Flow observe(SummaryObserver _this, PaymentSummary paymentSummary) {
            // Calls the two-argument form with enableWebDebuggingIfDebuggable set to true.
            return _this.observe(paymentSummary, true);
        }
    }
}
