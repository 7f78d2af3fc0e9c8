/*
 * Checks whether the owner's selected pocket is available for the cards summary, then either adds
 * the saved card or sends the payment message.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class AuthStateCheckAction(
    private val owner: PaymentStateMachine
) {

    suspend operator fun invoke() = with(owner) {
        val isAuthPocket = selectedPocket.isAvailableFor(cardsParams.summary)
        if (isAuthPocket) {
            addSavedCard()
        } else {
            sendPaymentMessage()
        }
    }
}
