/*
 * Sets the payment actions title to the SMS code prompt and clears the
 * waiting-for-client-confirmation sub-state, leaving every other field unchanged.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.R

internal object SmsCodeResetter : (PaymentActionsViewState) -> PaymentActionsViewState {

    override fun invoke(
        state: PaymentActionsViewState
    ): PaymentActionsViewState {
        return state.copy(
            title = R.string.cp_code_from_sms,
            waitForClientConfirmationViewState = null
        )
    }
}
