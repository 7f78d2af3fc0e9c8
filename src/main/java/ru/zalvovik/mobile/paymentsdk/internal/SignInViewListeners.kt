package ru.zalvovik.mobile.paymentsdk.internal

/** The sign-in view's top-bar back icon. */
internal class NavigationIconClickListener(private val view: SelectPocketBookmakerWithdrawalC2cView) : () -> Unit {
    override fun invoke() = view.dispatch(SelectPocketBookmakerWithdrawalC2cFeature.Event.NavigationIconClick)
}

/** The sign-in code as the customer types it. */
internal class StringEventForwarder(private val view: SelectPocketBookmakerWithdrawalC2cView) : (String) -> Unit {
    override fun invoke(text: String) = view.dispatch(SelectPocketBookmakerWithdrawalC2cFeature.Event.CodeChanged(text))
}

/** The sign-in code field's focus. */
internal class PhoneFocusChangedListener(private val view: SelectPocketBookmakerWithdrawalC2cView) : (Boolean) -> Unit {
    override fun invoke(hasFocus: Boolean) = view.dispatch(SelectPocketBookmakerWithdrawalC2cFeature.Event.CodeFocusChanged(hasFocus))
}

/** The captcha's text as the customer types it. */
internal class CaptchaChangedListener(private val view: SelectPocketBookmakerWithdrawalC2cView) : (String) -> Unit {
    override fun invoke(text: String) = view.dispatch(SelectPocketBookmakerWithdrawalC2cFeature.Event.CaptchaChanged(text))
}

/** Another captcha image. */
internal class CaptchaRefreshClickListener(private val view: SelectPocketBookmakerWithdrawalC2cView) : () -> Unit {
    override fun invoke() = view.dispatch(SelectPocketBookmakerWithdrawalC2cFeature.Event.CaptchaRefreshClick)
}
