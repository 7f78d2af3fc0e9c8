/*
 * Resets a phone-input state's loader to a newly created payment-method-type loader using copy, so
 * all other fields stay the same.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object SberPayStateResetLambda : (PhoneInputViewState) -> PhoneInputViewState {
    override fun invoke(phoneInput: PhoneInputViewState): PhoneInputViewState {
        return phoneInput.copy(loaderViewState = LoaderViewState.PaymentMethodType.create())
    }
}
