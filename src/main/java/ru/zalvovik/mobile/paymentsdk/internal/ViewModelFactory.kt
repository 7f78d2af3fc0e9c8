/*
 * Creates logger settings from the logging container's context on every call.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class ViewModelFactory(
    private val source: SdkLoggingContainer,
) : () -> LoggerSettings {

    override fun invoke(): LoggerSettings = LoggerSettings(context = source.context)
}
