/*
 * Returns a copy of the payment actions state with the state for waiting on client confirmation
 * cleared to null.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object ItemCopyLambda : Function1<PaymentActionsViewState, PaymentActionsViewState> {
    override fun invoke(state: PaymentActionsViewState): PaymentActionsViewState {
        return state.copy(
            waitForClientConfirmationViewState = null
        )
    }
}
