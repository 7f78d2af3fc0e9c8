package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.R

internal object ProcessingDialogReducer : (PaymentActionsViewState) -> PaymentActionsViewState {
    /**
     * Shows the processing loader and clears any error dialog so the two never appear together.
     */
    override fun invoke(viewState: PaymentActionsViewState): PaymentActionsViewState =
        viewState.copy(
            paymentDetailsLoaderState =
                LoaderViewState.PaymentMethodType(
                    TextValue.ResId(R.string.cp_payment_processing_request),
                    TextValue.ResId(R.string.cp_please_wait)
                ),
            errorDialogState = null
        )
}
