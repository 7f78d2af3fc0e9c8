/*
 * Reducer that turns a payment screen state into a loaded state showing the client-confirmation
 * waiting view. It builds that view from a wait-for-confirmation action, the view model's payment
 * summary and the retry flag.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.domain.PaymentAction

internal class ConfirmationActionReducer(
    val action: PaymentAction,
    val paymentContext: PaymentActionsScreenViewModel,
    val allowRetry: Boolean
) : (PaymentActionsViewState) -> PaymentActionsViewState {

    override fun invoke(state: PaymentActionsViewState): PaymentActionsViewState {
        // Precondition: the action must be a WaitForClientConfirmation, since any other action
        // type throws ClassCastException here.
        action as PaymentAction.WaitForClientConfirmation
        return state.copy(
            loaderViewState = LoaderViewState.LoaderViewStateLoaded,
            waitForClientConfirmationViewState = WaitForClientConfirmationViewState(
                title = action.title,
                message = action.message,
                showSbpIcon = supportsSbpRetry(paymentContext.paymentSummary) && allowRetry.not()
            )
        )
    }

}
