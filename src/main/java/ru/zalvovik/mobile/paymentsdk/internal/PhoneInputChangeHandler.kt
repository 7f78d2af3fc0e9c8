/*
 * Forwards each new SMS code text to the delegate as an OnSmsCodeChanged intent.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class PhoneInputChangeHandler(private val viewModel: SmsCodeViewDelegate) : (String) -> Unit {

    override fun invoke(smsCode: String) {
        viewModel.dispatch(SmsConfirmationStore.Intent.OnSmsCodeChanged(smsCode))
    }
}
