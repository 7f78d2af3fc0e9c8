/*
 * Passes the owning view model's current state to its main-button handler, then marks the main
 * button enabled.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class SubmitPaymentLambda(private val owner: NewCardViewModel) {

    suspend operator fun invoke() {
        val state = owner.state
        owner.newCardMainButtonHandler.handle(state)
        // Sets the flag to true every time, whatever the handler did.
        owner.updateState {
            it.copy(
                isMainButtonEnabled = true
            )
        }
    }
}
