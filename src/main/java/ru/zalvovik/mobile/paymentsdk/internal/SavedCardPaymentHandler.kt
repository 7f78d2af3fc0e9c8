/*
 * Starts a payment with a saved card for one payment id, then tells the SMS confirmation store to
 * open the actions for that payment's summary.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.cards.data.SavedCardRequest

internal class SavedCardPaymentHandler(
    private val paymentId: String,
    private val cardApiService: CardPaymentApi,
    private val cybertonicaWrapper: WalletApi
) {
    suspend fun payWithSavedCard(
        cvv: String,
        selectedMethod: SmsCodeCase.SavedCardWithdraw,
        eventHandler: EventHandler<SmsConfirmationStore.Intent, *, SmsConfirmationStore.SmsConfirmationState, SmsCodeComponent.Change, SmsConfirmationStore.Label>
    ) {
        // The anonymous token is fetched before the request is built, so a failing fetch stops the
        // payment from being sent.
        val request = SavedCardRequest(
            cardId = selectedMethod.pocketCode,
            pocketCode = selectedMethod.pocketCode,
            cvv = cvv,
            anonymousToken = cybertonicaWrapper.fetchToken()
        )

        // If this call throws, the exception reaches the caller and the label below is never
        // published.
        cardApiService.startSavedCardPayment(paymentId = paymentId, request = request)
        eventHandler.publish(SmsConfirmationStore.Label.OpenActions(selectedMethod.paymentSummary))
    }
}
