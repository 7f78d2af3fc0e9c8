/*
 * Handles summaries whose view style is SBP_WALLET_WITHDRAWAL_C2C_PULL, whatever the payment
 * method. start loads the pockets. Only when at least one pocket exists does it fetch the sbp
 * payment details and dispatch a label that opens the pull-out screen with the scenario's
 * announcements.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.ViewStyle
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.PocketListLoader

/**
 * Handler of [ViewStyle.SBP_WALLET_WITHDRAWAL_C2C_PULL] view style.
 * Opens the sbp pull-out screen with the first pocket.
 */
internal class SbpWalletWithdrawalHandler(
    private val sbpPaymentDetailsRepository: SbpPaymentDetailsFetcher,
    private val pocketsRepository: PocketListLoader,
) : ViewStyleHandler() {

    override fun isApplicable(paymentSummary: PaymentSummary): Boolean {
        return paymentSummary.viewStyle == ViewStyle.SBP_WALLET_WITHDRAWAL_C2C_PULL
    }

    override suspend fun start(
        scenarioInfo: PaymentScenarioInfo,
        dispatch: ActionDispatcher
    ) {
        val pockets = pocketsRepository.loadPockets().pockets

        if (pockets.isNotEmpty()) {
            dispatch.dispatch(
                SplashStore.Label.OpenSbpPullOut(
                    paymentSummary = scenarioInfo.paymentSummary,
                    sbpPaymentDetails = sbpPaymentDetailsRepository.fetchDetails(),
                    pocket = pockets.first(),
                    announcements = scenarioInfo.announcementsResponse
                )
            )
        } else {
            // An empty list throws IllegalStateException out of start instead of dispatching, and
            // the payment details are never fetched in that case.
            error("pockets are empty")
        }
    }
}
