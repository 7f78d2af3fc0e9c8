package ru.zalvovik.mobile.paymentsdk.internal

import kotlinx.coroutines.flow.Flow
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary

/** The payment's actions as they come; with [showBlocked] the flow ends after a terminal action. */
internal interface PaymentActionsObservable : SummaryObserver {
    override fun observe(paymentSummary: PaymentSummary?, showBlocked: Boolean): Flow<ActionRequest>
}
