/*
 * Maps the payment actions view state to the waiting-for-provider screen. It shows a
 * payment-method loader with the action's title and message, clears the client-confirmation view,
 * and keeps every other field through copy.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.domain.PaymentAction

/**
 * Меппер стейта для действия [PaymentAction.WaitForProvider].
 */
internal class WaitForProviderStateMapper(private val paymentAction: PaymentAction) :
    (PaymentActionsViewState) -> PaymentActionsViewState {

    override operator fun invoke(state: PaymentActionsViewState): PaymentActionsViewState {
        // The cast throws ClassCastException if the mapper was built with any other PaymentAction,
        // so callers must pass a WaitForProvider.
        val action = paymentAction as PaymentAction.WaitForProvider
        return state.copy(
            loaderViewState = LoaderViewState.PaymentMethodType(
                title = TextResource.Text(action.title),
                message = TextResource.Text(action.message),
            ),
            waitForClientConfirmationViewState = null,
        )
    }
}
