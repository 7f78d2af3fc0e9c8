/*
 * Puts the payment-actions view into a processing state, with a loader built from the
 * processing-request and please-wait strings. It also hides the retry screen.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.R

internal object ProcessingDialogReducer : (PaymentActionsViewState) -> PaymentActionsViewState {
    override fun invoke(viewState: PaymentActionsViewState): PaymentActionsViewState =
        viewState.copy(
            loaderViewState =
                LoaderViewState.PaymentMethodType(
                    TextResource.Res(R.string.cp_payment_processing_request),
                    TextResource.Res(R.string.cp_please_wait)
                ),
            showRetryScreen = false
        )
}
