package ru.zalvovik.mobile.paymentsdk.internal

import androidx.annotation.DrawableRes
import ru.zalvovik.mobile.paymentsdk.R

/**
 * The phone sign-in screen's view side ([SelectPocketBookmakerWithdrawalC2cView]): what it shows, made
 * from the sign-in store's state, and what it reports, turned into the store's intents.
 */
internal object SelectPocketBookmakerWithdrawalC2cFeature {

    data class ViewState(
        val title: CharSequence,
        @DrawableRes val navigationIcon: Int,
        val phone: String,
        val code: String,
        val captchaVisible: Boolean,
        val captcha: String?,
        val captchaText: String?,
        val showProgress: Boolean,
    )

    sealed class Event {
        object NavigationIconClick : Event()
        data class CodeChanged(val code: String) : Event()
        data class CodeFocusChanged(val hasFocus: Boolean) : Event()
        data class CaptchaChanged(val text: String) : Event()
        object CaptchaRefreshClick : Event()
        object CancelClick : Event()
        object SignInClick : Event()

        /** Sent by [OpenScreenAction], which nothing calls. */
        object Open : Event()

        /** Sent by [ResultFailureHandler] on a false result; nothing calls it. */
        object NegativeResult : Event()

        /** Sent by [TextEventForwarder]; nothing calls it. */
        data class Text(val text: String) : Event()
    }

    fun viewState(state: SignInStoreContract.State): ViewState = ViewState(
        title = state.title,
        navigationIcon = R.drawable.cp_ic_arrow_left_back,
        phone = state.phone,
        code = state.code,
        captchaVisible = state.captchaVisible,
        captcha = state.captcha,
        captchaText = state.captchaText,
        showProgress = state.isLoading,
    )

    /**
     * The store's intent for a view event; the code field's focus, [Event.Open],
     * [Event.NegativeResult] and [Event.Text] change nothing.
     */
    fun intentOf(event: Event): SignInStoreContract.Intent? = when (event) {
        Event.NavigationIconClick, Event.CancelClick -> SignInStoreContract.Intent.Cancel
        is Event.CodeChanged -> SignInStoreContract.Intent.CodeChanged(event.code)
        is Event.CodeFocusChanged, Event.Open, Event.NegativeResult, is Event.Text -> null
        is Event.CaptchaChanged -> SignInStoreContract.Intent.CaptchaTextChanged(event.text)
        Event.CaptchaRefreshClick -> SignInStoreContract.Intent.RefreshCaptcha
        Event.SignInClick -> SignInStoreContract.Intent.SignIn
    }
}
