/*
 * Payment handler that accepts summaries whose view style is TINKOFF_PAY. When started, it
 * dispatches a splash label to open that flow, carrying the summary and the announcements
 * response.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.ViewStyle

internal class TinkoffPayPaymentMethod : ViewStyleHandler() {
    /**
     * Decides only by view style; every other field of the summary is ignored.
     */
    override fun isApplicable(paymentSummary: PaymentSummary): Boolean {
        return paymentSummary.viewStyle == ViewStyle.TINKOFF_PAY
    }

    override suspend fun start(
        paymentScenarioInfo: PaymentScenarioInfo,
        actionDispatcher: ActionDispatcher
    ) {
        // Dispatching the label is all this does. Opening the flow is left to whatever handles the
        // label.
        actionDispatcher.dispatch(
            SplashStore.Label.OpenTinkoffPay(
                paymentSummary = paymentScenarioInfo.paymentSummary,
                announcementsResponse = paymentScenarioInfo.announcementsResponse
            )
        )
    }
}
