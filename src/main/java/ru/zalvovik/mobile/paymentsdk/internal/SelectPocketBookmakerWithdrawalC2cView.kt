/*
 * Drives the sign-in form from feature state and turns user actions into feature events. The form
 * has a toolbar, a read-only phone field, a code field, an optional captcha, a progress overlay
 * and a sign-in button. Listeners are attached once in init on the binding returned by the
 * supplied function. bindView then pushes each new state into the same widgets. Cancel and sign-in
 * clicks dispatch events directly. The other listeners are separate objects that are given this
 * view so they can report back through it.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.view.View
import androidx.core.view.isVisible
import ru.zalvovik.mobile.common.formatter.CpPhoneFormatter
import ru.zalvovik.mobile.paymentsdk.R

internal class SelectPocketBookmakerWithdrawalC2cView(
    binding: () -> SignInBinding,
) : ViewBindingMviView<SignInBinding, SelectPocketBookmakerWithdrawalC2cFeature.ViewState, SelectPocketBookmakerWithdrawalC2cFeature.Event>(binding),
    ScreenMviView {

    init {
        with(binding()) {
            with(toolbarView) {
                setNavigationIcon(R.drawable.cp_ic_arrow_left_back)
                setOnNavigationIconClickListener(NavigationIconClickListener(this@SelectPocketBookmakerWithdrawalC2cView))
            }
            // The phone field only displays a value; bindView fills it from state.
            phoneInput.isEnabled = false
            codeInput.addOnTextChangedListener(StringEventForwarder(this@SelectPocketBookmakerWithdrawalC2cView))
            codeInput.setOnFocusChangedListener(PhoneFocusChangedListener(this@SelectPocketBookmakerWithdrawalC2cView))
            captchaView.setOnCaptchaChangedListener(CaptchaChangedListener(this@SelectPocketBookmakerWithdrawalC2cView))
            captchaView.setOnRefreshClickListener(CaptchaRefreshClickListener(this@SelectPocketBookmakerWithdrawalC2cView))
            cancelButton.setOnClickListener(::onCancelClick)
            signInButton.setOnClickListener(::onSignInClick)
        }
    }

    override fun bindView(
        binding: SignInBinding,
        model: SelectPocketBookmakerWithdrawalC2cFeature.ViewState
    ) {
        with(binding) {
            with(model) {
                with(toolbarView.toolbar) {
                    title = model.title
                    setNavigationIcon(model.navigationIcon)
                }

                phoneInput.text = CpPhoneFormatter.format(model.phone)
                codeInput.text = model.code
                codeInput.setHorizontalSeparatorVisible(model.captchaVisible)

                captchaView.isVisible = model.captchaVisible
                // A null captcha leaves whatever image was set before.
                model.captcha?.let {
                    captchaView.setCaptcha(it)
                }
                // Null captcha text clears the field instead of leaving stale text behind.
                captchaView.setCaptchaText(model.captchaText ?: "")
                processingView.isVisible = showProgress
                processingView.setTitle(R.string.cp_empty)
                processingView.setSubtitle(R.string.cp_empty)
                // The keyboard is hidden on every bind while the progress overlay is shown.
                if (processingView.isVisible) {
                    root.hideKeyboard()
                }

                signInButton.setTitle(R.string.cp_to_sign_in)
                // Enabled only when the code is non-blank, no progress is shown, and, if the
                // captcha is visible, the captcha text is non-blank. For example, code "1234" with
                // no progress and a visible captcha whose text is " " gives false.
                signInButton.isEnabled = (code.isNotBlank() && showProgress.not()) && if (captchaVisible) {
                    !model.captchaText.isNullOrBlank()
                } else {
                    true
                }
            }
        }
    }

    private fun onCancelClick(view: View) {
        dispatch(SelectPocketBookmakerWithdrawalC2cFeature.Event.CancelClick)
    }

    private fun onSignInClick(view: View) {
        dispatch(SelectPocketBookmakerWithdrawalC2cFeature.Event.SignInClick)
    }
}
