package ru.zalvovik.mobile.paymentsdk.internal

private object ResetErrorStateLambda : (PaymentDetailsState2) -> PaymentDetailsState2 {
    /**
     * Clears the error code and the submitting flag in one copy. Other fields are kept.
     */
    override fun invoke(it: PaymentDetailsState2): PaymentDetailsState2 = it.copy(errorCode = null, isSubmitting = false)
}
