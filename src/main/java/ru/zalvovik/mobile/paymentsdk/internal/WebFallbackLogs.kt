package ru.zalvovik.mobile.paymentsdk.internal

import android.net.http.SslError

/** The web widget's messages for the log, built only when a logger takes them. */
internal object WidgetSuccessLog : () -> String {
    override fun invoke(): String = "widget-success"
}

internal object WidgetFailLog : () -> String {
    override fun invoke(): String = "widget-fail"
}

internal object LoadingPageStartedMessage : () -> String {
    override fun invoke(): String = "onLoadingPageStarted"
}

internal class SslErrorTrace(private val error: SslError) : () -> String {
    override fun invoke(): String = "onReceivedSslError: url='${error.url}', certificate=${error.certificate}"
}
