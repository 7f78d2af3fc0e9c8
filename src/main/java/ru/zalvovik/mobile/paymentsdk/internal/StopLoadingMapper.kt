/*
 * State mapper that returns a copy of the email-confirmation state with loading switched off.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object StopLoadingMapper : (EmailConfirmationViewState) -> EmailConfirmationViewState {

    override fun invoke(state: EmailConfirmationViewState) = state.copy(isLoading = false)
}
