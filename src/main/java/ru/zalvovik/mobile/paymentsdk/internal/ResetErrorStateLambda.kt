/*
 * Returns a copy of the form state with the error code cleared and submitting turned off.
 */
package ru.zalvovik.mobile.paymentsdk.internal

private object ResetErrorStateLambda : (PaymentDetailsFormState) -> PaymentDetailsFormState {
    override fun invoke(it: PaymentDetailsFormState): PaymentDetailsFormState = it.copy(errorCode = null, isSubmitting = false)
}
