/*
 * Builds a view-state update that shows a titled loader for a wait action.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.domain.PaymentAction

/**
 * - loaderViewState: показываем лоадер с заголовком и сообщением из PaymentAction.Wait;
 * - waitForClientConfirmationViewState сбрасывается.
 */
internal class WaitActionStateUpdate(
    private val action: PaymentAction,
) : (PaymentActionsViewState) -> PaymentActionsViewState {

    override fun invoke(state: PaymentActionsViewState): PaymentActionsViewState {
        return state.copy(
            loaderViewState = LoaderViewState.PaymentMethodType(
                title = TextResource.Value((action as PaymentAction.Wait).title),
                message = TextResource.Value(action.message),
            ),
            waitForClientConfirmationViewState = null,
        )
    }
}
