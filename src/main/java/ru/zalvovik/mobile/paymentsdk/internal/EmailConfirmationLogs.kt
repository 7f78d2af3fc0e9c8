package ru.zalvovik.mobile.paymentsdk.internal

/** The e-mail confirmation screen's clicks, for the log. */
internal object VerifyEmailLogMessage : () -> String {
    override fun invoke(): String = "onChangeEmailClick"
}

internal object SendEmailLogMessage : () -> String {
    override fun invoke(): String = "onResendEmailClick"
}
