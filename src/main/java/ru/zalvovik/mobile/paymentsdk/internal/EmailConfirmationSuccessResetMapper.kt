/*
 * Ignores the incoming state and always returns a fresh state built from false.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object EmailConfirmationSuccessResetMapper : Reducer<EmailConfirmationSuccessViewState, EmailConfirmationSuccessViewState> {

    override fun invoke(it: EmailConfirmationSuccessViewState) = EmailConfirmationSuccessViewState(false)
}
