/*
 * Turns an actions view state into the SMS-code state: it sets the code-from-SMS title and hides
 * the retry screen.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.R

internal object SmsCodeMessageBuilder : (PaymentActionsViewState) -> PaymentActionsViewState {
    override fun invoke(viewState: PaymentActionsViewState) =
        viewState.copy(
            title = R.string.cp_code_from_sms,
            showRetryScreen = false,
        )
}
