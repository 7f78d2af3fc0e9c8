/*
 * Handles payments whose view style is SBP_WALLET_REFILL. It loads the pocket list, then either
 * reports an error when the list is empty or emits a label that opens the SBP pull-in payment with
 * the first pocket.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.ViewStyle
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.PocketListLoader

internal class PocketsSummaryUseCase(
    private val pocketsRepository: PocketListLoader,
) : ViewStyleHandler() {

    override suspend fun start(
        scenarioInfo: PaymentScenarioInfo,
        dispatcher: ActionDispatcher,
    ) {
        val pockets = pocketsRepository.loadPockets().pockets
        when {
            // An empty list cannot go on, so dispatchError from the base handler is used. When
            // there are several pockets, only the first is passed on.
            pockets.isEmpty() -> dispatchError(dispatcher)
            else -> dispatcher.dispatch(
                SplashStore.Label.OpenSbpPullInPayment(
                    scenarioInfo.paymentSummary,
                    scenarioInfo.announcementsResponse,
                    pockets.first()
                )
            )
        }
    }

    override fun isApplicable(paymentSummary: PaymentSummary): Boolean {
        return paymentSummary.viewStyle == ViewStyle.SBP_WALLET_REFILL
    }
}
