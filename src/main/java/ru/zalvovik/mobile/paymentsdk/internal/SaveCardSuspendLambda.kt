/*
 * Starts a saved-card payment from the presenter's fields, then navigates to the payment screen
 * for the card summary.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import kotlinx.coroutines.CoroutineScope
import ru.zalvovik.mobile.paymentsdk.internal.feature.cards.data.SavedCardRequest

internal class SaveCardSuspendLambda(
    private val presenter: CardCvvInputViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The CVV is trimmed and sent as null when blank, and an anonymous token is fetched again
        // for each request.
        presenter.cardApiService.startSavedCardPayment(
            paymentId = presenter.paymentId,
            request = SavedCardRequest(
                cardId = presenter.selectedPocket.pocketCode,
                pocketCode = presenter.selectedPocket.pocketCode.orEmpty(),
                cvv = presenter.state.cvv.trim().takeIf { it.isNotBlank() },
                anonymousToken = presenter.cybertonicaWrapper.fetchToken(),
            ),
        )
        // Reached only if the request returns without throwing.
        presenter.appRouter.navigateTo(PaymentScreenState(presenter.cardsParams.summary))
    }
}
