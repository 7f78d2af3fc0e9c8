/*
 * Fans each log call out to a list of child loggers, gated by a level read from preferences. Each
 * leveled method compares that level against its own and, if allowed, forwards the tag, throwable
 * and still-unevaluated message lambda to every child in list order, so children decide whether to
 * build the text. Fatal and always skip the level check.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.logger.network.domain.LogLevel

internal class CompositeLogger(private val loggers: List<AppLogger>,
        private val loggerSettings: LoggerSettings
) : AppLogger {

    /**
     * The getter looks up the stored wire name under "logLevel" on every read and maps it back to
     * a LogLevel; a name matching no entry falls back to LogConfig.defaultLogLevel. The setter
     * only forwards the value to each child.
     */
    override var logLevel: LogLevel
        get() {
            val apiName = loggerSettings.prefs.getString("logLevel", LogConfig.defaultLogLevel.wireName)!!
            return LogLevel.values().find { it.wireName == apiName } ?: LogConfig.defaultLogLevel
        }
        set(value) {
            loggers.forEach {
                it.logLevel = value
            }
        }

    override fun verbose(tag: String, throwable: Throwable?, message: () -> String) {
        // Enum comparison follows declaration order, so this passes when the configured level is
        // declared no later than VERBOSE; each method below repeats the check with its own level.
        if (logLevel <= LogLevel.VERBOSE) {
            loggers.forEach {
                it.verbose(tag, throwable = throwable, message = message)
            }
        }
    }

    override fun debug(tag: String, throwable: Throwable?, message: () -> String) {
        if (logLevel <= LogLevel.DEBUG) {
            loggers.forEach {
                it.debug(tag, throwable = throwable, message = message)
            }
        }
    }

    override fun info(tag: String, throwable: Throwable?, message: () -> String) {
        if (logLevel <= LogLevel.INFO) {
            loggers.forEach {
                it.info(tag, throwable = throwable, message = message)
            }
        }
    }

    override fun warning(tag: String, throwable: Throwable?, message: () -> String) {
        if (logLevel <= LogLevel.WARNING) {
            loggers.forEach {
                it.warning(tag, throwable = throwable, message = message)
            }
        }
    }

    override fun error(tag: String, throwable: Throwable?, message: () -> String) {
        if (logLevel <= LogLevel.ERROR) {
            loggers.forEach {
                it.error(tag, throwable = throwable, message = message)
            }
        }
    }

    override fun fatal(tag: String, throwable: Throwable?, message: () -> String) {
        loggers.forEach {
            it.fatal(tag, throwable = throwable, message = message)
        }
    }

    override fun always(tag: String, throwable: Throwable?, message: () -> String) {
        loggers.forEach {
            it.always(tag, throwable = throwable, message = message)
        }
    }
}
