package ru.zalvovik.mobile.paymentsdk.internal

class PhoneInputChangeHandler(private val viewModel: ViewBindingMviView) : (String) -> Unit {

    override fun invoke(smsCode: String) {
        // Every change is forwarded, including empty text, as SmsCodeChangedIntent.
        viewModel.eventSubject.onNext(SmsCodeStore.Intent.SmsCodeChangedIntent(smsCode))
    }
}
