package ru.zalvovik.mobile.paymentsdk.internal

import kotlinx.coroutines.CoroutineScope
import ru.zalvovik.mobile.paymentsdk.internal.feature.cards.data.SavedCardRequest

internal class SaveCardSuspendLambda(
    private val presenter: CardCvvInputPresenter
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        presenter.cardApiService.startSavedCardPayment(
            paymentId = presenter.paymentId,
            request = SavedCardRequest(
                cardId = presenter.cardsParams.card.id,
                bankCode = presenter.selectedPocket.id,
                cardholder = presenter.state.cvv.trim().takeIf { it.isNotBlank() },
                antiFraud = presenter.cybertonicaWrapper.fetchToken(),
            ),
        )
        // Navigation waits for the payment start; if that call throws, the screen stays.
        presenter.appRouter.navigate(PaymentScreenState(params = presenter.cardsParams.card))
    }
}
