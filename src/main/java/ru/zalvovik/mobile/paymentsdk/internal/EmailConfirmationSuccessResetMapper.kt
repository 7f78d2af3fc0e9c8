package ru.zalvovik.mobile.paymentsdk.internal

internal object EmailConfirmationSuccessResetMapper : Reducer<EmailConfirmationViewState2, EmailConfirmationViewState2> {

    /**
     * Only the progress flag is cleared. All other fields are kept as they were.
     */
    override fun invoke(it: EmailConfirmationViewState2) = EmailConfirmationViewState2(false)
}
