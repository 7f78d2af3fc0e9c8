package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.core.store.Store

/**
 * The phone sign-in store ([SignInStore]): the customer's phone is given by the payment, the code is
 * typed; a refused sign-in that the backend answers with a captcha demand shows the captcha, whose
 * text then goes with the next try.
 */
internal interface SignInStoreContract : Store<SignInStoreContract.Intent, SignInStoreContract.State, SignInStoreContract.Label> {

    sealed class Intent {
        data class CodeChanged(val code: String) : Intent()
        data class CaptchaTextChanged(val text: String) : Intent()
        object RefreshCaptcha : Intent()

        /** The backend demands a (new) captcha after a refusal ([WrongCaptchaIntentExecutor]). */
        object WrongCaptchaEntered : Intent()

        /** A loaded captcha (its picture file) to show ([runPaymentFlow]). */
        data class ExecuteWithCaptcha(val captcha: String) : Intent()
        object SignIn : Intent()
        object Cancel : Intent()
    }

    data class State(
        val paymentId: String,
        val phone: String,
        val code: String = "",
        val captchaVisible: Boolean = false,
        /** The captcha image's file, as [CaptchaRepository] saves it. */
        val captcha: String? = null,
        val captchaText: String? = null,
        val isLoading: Boolean = false,
        /** The screen's title, as its view state shows it ([SelectPocketBookmakerWithdrawalC2cFeature.viewState]). */
        val title: CharSequence = "",
    )

    sealed class Message {
        data class CodeChanged(val code: String) : Message()
        data class CaptchaTextChanged(val text: String?) : Message()
        data class CaptchaLoaded(val captcha: String) : Message()
        data class Loading(val isLoading: Boolean) : Message()
    }

    sealed class Label {
        /** The payment's customer is signed in: the payment goes on from the splash. */
        object SignedIn : Label()
        object Cancelled : Label()
        data class ShowError(val error: BehaviorError) : Label()
    }
}
