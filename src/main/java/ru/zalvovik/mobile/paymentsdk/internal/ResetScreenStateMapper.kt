/*
 * State reducer that clears the waiting-for-client-confirmation view state and keeps every other
 * field of the payment actions state.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object ResetScreenStateMapper : (PaymentActionsViewState) -> PaymentActionsViewState {
    override fun invoke(currentState: PaymentActionsViewState): PaymentActionsViewState {
        return currentState.copy(waitForClientConfirmationViewState = null)
    }
}
