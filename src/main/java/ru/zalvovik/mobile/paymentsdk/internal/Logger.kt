package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.logger.network.domain.LogLevel

/**
 * A log destination in the Android style (BaseAndroidLogger writes to Logcat): [wtf] for what
 * must not happen, [f] for messages logged at every level, [setLevel] for the level change.
 */
internal interface Logger : AppLogger {
    fun wtf(tag: String, thrown: Throwable?, message: () -> String)

    fun setLevel(logLevel: LogLevel)

    fun f(tag: String, exception: Throwable?, log: () -> String)

    override fun fatal(tag: String, throwable: Throwable?, message: () -> String) = wtf(tag, throwable, message)

    override fun always(tag: String, throwable: Throwable?, message: () -> String) = f(tag, throwable, message)

    override var logLevel: LogLevel
        get() = LogConfig.defaultLogLevel
        set(value) = setLevel(value)
}
