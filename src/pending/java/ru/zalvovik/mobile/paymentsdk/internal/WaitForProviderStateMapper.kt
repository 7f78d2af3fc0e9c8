package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.domain.PaymentAction

/**
 * Меппер стейта для действия [PaymentAction.WaitForProvider].
 */
class WaitForProviderStateMapper(private val paymentAction: PaymentAction) :
    (PaymentSheetState) -> PaymentSheetState {

    override operator fun invoke(state: PaymentSheetState): PaymentSheetState {
        // Throws ClassCastException if the mapper was built with any other PaymentAction.
        val action = paymentAction as PaymentAction.WaitForProvider
        // Clears the client-confirmation view so that only the provider loader is shown.
        return state.copy(
            loaderViewState = LoaderViewState.PaymentMethodType(
                title = TextResource.Text(action.title),
                subtitle = TextResource.Text(action.message),
            ),
            waitForClientConfirmationViewState = null,
        )
    }
}
