/*
 * Returns a copy of the payment-actions state that shows a loader with a processing-request
 * message and a please-wait message, and hides the retry screen. All other fields are kept.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.R

internal class ProcessingMessageLambda(
    private val paymentProcessor: PaymentActionsScreenViewModel,
) : (PaymentActionsViewState) -> PaymentActionsViewState {

    override fun invoke(currentState: PaymentActionsViewState): PaymentActionsViewState =
        currentState.copy(
            loaderViewState = LoaderViewState.Loading(
                TextResource.Resource(R.string.cp_payment_processing_request),
                TextResource.Resource(R.string.cp_please_wait),
            ),
            showRetryScreen = false,
        )
}
