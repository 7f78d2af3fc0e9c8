package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.ViewStyle

/**
 * The SBP C2B purchase paid by a pull from the wallet (SBP_WALLET_PURCHASE_C2B_PULL_WITHDRAWAL): its
 * confirmation opens with the summary and announcements.
 */
internal class SbpWalletPurchaseC2bHandler : ViewStyleHandler() {

    override fun isApplicable(paymentSummary: PaymentSummary): Boolean =
        paymentSummary.viewStyle == ViewStyle.SBP_WALLET_PURCHASE_C2B_PULL_WITHDRAWAL

    override suspend fun start(scenario: PaymentScenarioInfo, dispatcher: ActionDispatcher) {
        dispatcher.dispatch(
            SplashStore.Label.OpenSbpWalletPurchaseC2bPullWithdrawal(scenario.paymentSummary, scenario.announcementsResponse),
        )
    }
}
