package ru.zalvovik.mobile.paymentsdk.internal

private object ExpandCardsLambda : (PaymentDetailsViewState) -> PaymentDetailsViewState {
    /**
     * Only turns loading on, and every other field is copied unchanged.
     */
    override fun invoke(it: PaymentDetailsViewState): PaymentDetailsViewState = it.copy(isLoading = true)
}
