/*
 * Declares a logger with one method per level, from verbose to always, each taking a tag, an
 * optional throwable and a message lambda whose text is built only if the implementation invokes
 * it; logLevel is a settable level on the same logger.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.logger.network.domain.LogLevel

internal interface AppLogger {
    fun verbose(tag: String, throwable: Throwable?, message: () -> String)

    var logLevel: LogLevel

    fun debug(tag: String, throwable: Throwable?, message: () -> String)

    fun info(tag: String, throwable: Throwable?, message: () -> String)

    fun warning(tag: String, throwable: Throwable?, message: () -> String)

    fun error(tag: String, throwable: Throwable?, message: () -> String)

    fun fatal(tag: String, throwable: Throwable?, message: () -> String)

    fun always(tag: String, throwable: Throwable?, message: () -> String)
}
