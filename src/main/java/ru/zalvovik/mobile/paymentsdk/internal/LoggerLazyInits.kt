package ru.zalvovik.mobile.paymentsdk.internal

/*
 * The lazy parts of SdkLoggingContainer: its log-level settings, the composite logger over its loggers
 * (gated by those settings) and the factory of tagged loggers over that composite.
 */

internal class StorageLazyInit(private val container: SdkLoggingContainer) : () -> LoggerSettings {
    override fun invoke(): LoggerSettings = LoggerSettings(container.context)
}

internal class AnalyticsLazyInit(private val container: SdkLoggingContainer) : () -> CompositeLogger {
    override fun invoke(): CompositeLogger = CompositeLogger(container.services, container.settings)
}

internal class NetworkLazyInit(private val container: SdkLoggingContainer) : () -> LoggerFactory {
    override fun invoke(): LoggerFactory = LoggerFactory(container.analytics)
}
