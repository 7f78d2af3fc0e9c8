package ru.zalvovik.mobile.paymentsdk.internal

/** The sign-in page's messages for the log. */
internal object SslErrorLogMessage : () -> String {
    override fun invoke(): String = "onReceivedSslError: the sign-in page's certificate is not trusted"
}

internal object RetryClickEvent : () -> String {
    override fun invoke(): String = "onRetryClick"
}
