/*
 * Handles a submitted new-card form. It builds a card request from the form state, sends it to the
 * card payment API for this payment, and then routes to the payment screen with the same summary.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.cards.data.NewCardRequest

internal class AddCardInteractor(
    private val paymentId: String,
    private val cardsParams: CardsParams,
    private val cardApiService: CardPaymentApi,
    private val cybertonicaWrapper: CybertonicaWrapper,
    private val appRouter: AppRouter
) : SuspendingHandler {

    /**
     * The API call and the navigation run in sequence, so if startNewCardPayment throws,
     * navigateTo is never reached.
     */
    override suspend fun handle(state: NewCardViewState) {
        cardApiService.startNewCardPayment(
            paymentId = paymentId,
            request = with(state) {
                // Inputs are normalised before sending: the number goes through stripNonDigits,
                // the CVV is trimmed and the holder goes through nullIfBlank. toInt() throws
                // NumberFormatException for month or year text such as "ab". The token is fetched
                // while the request is built, and the last argument is null.
                NewCardRequest(
                    channelId = cardsParams.summary.channel,
                    cardNumber = cardNumber.stripNonDigits(),
                    cvv = cardCvv.trim(),
                    cardHolder = cardHolder.nullIfBlank(),
                    expirationMonth = expirationMonth.toInt(),
                    expirationYear = expirationYear.toInt(),
                    saveCard = isSaveCardChecked,
                    cybertonicaToken = cybertonicaWrapper.fetchToken(),
                    null
                )
            }
        )
        appRouter.navigateTo(
            PaymentScreenState(cardsParams.summary)
        )
    }

}
