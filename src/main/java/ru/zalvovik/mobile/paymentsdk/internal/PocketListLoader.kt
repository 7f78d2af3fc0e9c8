/*
 * Handles the splash step for the white-label SBP refill view style. It loads the pockets and
 * opens the refill payment with the first pocket, or dispatches an error when there are none. The
 * repository type has the same simple name as this class, so it is imported under an alias.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.ViewStyle
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.PocketListLoader as PocketsRepository

internal class PocketListLoader(
    private val pocketsRepository: PocketsRepository
) : ViewStyleHandler() {

    override fun isApplicable(paymentSummary: PaymentSummary) =
        paymentSummary.viewStyle == ViewStyle.SBP_WHITE_LABEL_REFILL

    override suspend fun start(
        paymentScenarioInfo: PaymentScenarioInfo,
        actionDispatcher: ActionDispatcher,
    ) {
        val pockets = pocketsRepository.loadPockets().pockets

        // An empty list dispatches the error and returns early, so the first() call below never
        // throws NoSuchElementException.
        if (pockets.isEmpty()) {
            dispatchError(actionDispatcher)
            return
        }

        actionDispatcher.dispatch(
            SplashStore.Label.OpenSbpWhiteLabelRefillPayment(
                paymentSummary = paymentScenarioInfo.paymentSummary,
                announcementsResponse = paymentScenarioInfo.announcementsResponse,
                pocket = pockets.first(),
            )
        )
    }
}
