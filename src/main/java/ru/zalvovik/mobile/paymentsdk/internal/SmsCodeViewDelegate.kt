/*
 * Renders the SMS code confirmation screen from store state and turns user actions into store
 * intents. The init block wires the toolbar, the code field and the buttons only once. After that,
 * bindView redraws the whole screen from each new state. This covers the toolbar, the optional
 * payment details, the code text, either the resend button or its countdown, and the loader.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.SmsConfirmationStore.Intent as SmsConfirmationIntent
import ru.zalvovik.mobile.paymentsdk.internal.SmsConfirmationStore.SmsConfirmationState
import ru.zalvovik.mobile.paymentsdk.internal.SmsConfirmationStore.Intent.BackIntent
import ru.zalvovik.mobile.paymentsdk.internal.SmsConfirmationStore.Intent.ResendCodeIntent
import ru.zalvovik.mobile.paymentsdk.internal.SmsConfirmationStore.Intent.NoAccessToPhoneIntent
import ru.zalvovik.mobile.paymentsdk.internal.SmsConfirmationStore.Intent.PaymentDetailsIntent
import android.view.View
import androidx.core.view.isVisible
import java.util.concurrent.TimeUnit
import ru.zalvovik.mobile.paymentsdk.R

internal class SmsCodeViewDelegate(
    viewBinding: SmsCodeViewProperty
) : ViewBindingMviView<SmsCodeBinding, SmsConfirmationState, SmsConfirmationIntent>(viewBinding),
    ScreenView {

    init {
        viewBinding().apply {
            toolbar.setOnNavigationIconClickListener { dispatch(BackIntent) }
            // The keyboard is shown once at creation; bindView hides it again while the loader is
            // not in its loaded state.
            smsCode.showKeyboard()
            // Text changes go to a handler that is given this delegate.
            smsCode.addOnTextChangedListener(PhoneInputChangeHandler(this@SmsCodeViewDelegate))
            resendSmsButton.setOnClickListener(::onResendSmsClick)
            noAccessToPhoneButton.setOnClickListener(::onNoAccessToPhoneClick)
            paymentDetails.setOnClickListener(::onPaymentDetailsClick)
        }
    }

    /**
     * Every widget is set on each call, so bindView depends only on the current state and not on
     * the previous one.
     */
    override fun bindView(binding: SmsCodeBinding, state: SmsConfirmationState) {
        binding.apply {
            toolbar.setNavigationIcon(state.navIcon)
            toolbar.setTitle(state.title)

            // Details are hidden when the state has no payment info and bound only when it has
            // some.
            if (state.paymentInfo == null) {
                paymentDetails.isVisible = false
            } else {
                paymentDetails.isVisible = true
                paymentDetails.bindPaymentDetails(state.paymentInfo)
            }
            description.setText(state.description)
            // An empty code while input is disabled means the field has to be reset
            if (state.smsCode.isEmpty() && !smsCode.inputEnabled) {
                smsCode.clear()
            }
            // The text is set on every bind, after any clear done above.
            smsCode.text = state.smsCode

            // A timer of zero or less means the wait is over, so the resend button takes the
            // countdown's place.
            if (state.smsTimer <= 0) {
                resendSmsButton.isVisible = true
                resendSmsTimer.isVisible = false
            } else {
                resendSmsButton.isVisible = false
                resendSmsTimer.isVisible = true
                // Splits the remaining seconds into minutes and seconds; for example, 125 gives 2
                // minutes and "05".
                val minutes = state.smsTimer / TimeUnit.MINUTES.toSeconds(1)
                val minutesS = minutes.toString()
                val seconds = state.smsTimer % TimeUnit.MINUTES.toSeconds(1)
                // Pads the seconds to two digits so that 2:05 does not show as 2:5.
                val secondsS = String.format("%02d", seconds)
                resendSmsTimer.text = resendSmsTimer.resources.getString(R.string.cp_retry_sms_code_timer, minutesS, secondsS)
            }
            noAccessToPhoneButton.isVisible = state.showNoAccessToPhoneButton

            progress.applyLoaderState(state.loaderViewState)
            // The keyboard is hidden whenever the loader is in any state other than loaded.
            if (state.loaderViewState != LoaderViewState.LoaderViewStateLoaded) root.hideKeyboard()
        }
    }

    /**
     * Each click handler ignores its view and dispatches one fixed intent.
     */
    private fun onResendSmsClick(view: View) = dispatch(ResendCodeIntent)

    private fun onNoAccessToPhoneClick(view: View) = dispatch(NoAccessToPhoneIntent)

    private fun onPaymentDetailsClick(view: View) = dispatch(PaymentDetailsIntent)

}
