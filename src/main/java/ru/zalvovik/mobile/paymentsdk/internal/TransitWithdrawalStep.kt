package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.ViewStyle

internal class TransitWithdrawalStep : ViewStyleHandler() {
    override suspend fun start(scenario: PaymentScenarioInfo, dispatcher: ActionDispatcher) {
        dispatcher.dispatch(SplashStore.Label.OpenTransitPurchaseWithdrawal(scenario.paymentSummary, scenario.announcementsResponse))
    }

    /**
     * Only the TRANSIT_PURCHASE_WITHDRAWAL style matches. start then opens that screen with the
     * summary and announcements.
     */
    override fun isApplicable(paymentSummary: PaymentSummary): Boolean {
        return paymentSummary.viewStyle == ViewStyle.TRANSIT_PURCHASE_WITHDRAWAL
    }
}
