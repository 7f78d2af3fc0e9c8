/*
 * Resets a loader view state's payment method to its initial value, copying every other field
 * unchanged.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object PaymentStateCopier : (PaymentMethodLoaderViewState) -> PaymentMethodLoaderViewState {

    override fun invoke(state: PaymentMethodLoaderViewState): PaymentMethodLoaderViewState {
        return state.copy(paymentMethod = LoaderViewState.PaymentMethodType.initial())
    }

}
