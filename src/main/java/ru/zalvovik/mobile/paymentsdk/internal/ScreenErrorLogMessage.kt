package ru.zalvovik.mobile.paymentsdk.internal

/** The log line of a refused transit purchase withdrawal ([ScreenExceptionHandler]). */
internal object ScreenErrorLogMessage : () -> String {
    override fun invoke(): String = "error while confirming the withdrawal"
}
