package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Build
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import ru.zalvovik.mobile.paymentsdk.internal.feature.logger.network.domain.LogLevel
import ru.zalvovik.mobile.paymentsdk.internal.feature.logger.network.domain.NetworkLog

/**
 * The payment API component's logger (the network logger in SdkLoggingContainer's list): every entry at or
 * above [logLevel] is stashed as a [NetworkLog] in [localDataSource], which the periodic upload sends.
 * fatal and always are stashed at [LogLevel.WTF]; at [LogLevel.NONE] (the default) nothing is stashed.
 */
internal class NetworkLogger(
    private val localDataSource: Lazy<LoggerLocalDataSource>,
    private val merchantInfoStorage: Lazy<MerchantInfoStorage>,
    dispatcher: CoroutineDispatcher,
) : AppLogger {

    /** The inserts run here, off the caller's thread. */
    internal val scope = CoroutineScope(SupervisorJob() + dispatcher)

    override var logLevel: LogLevel = LogConfig.defaultLogLevel

    override fun verbose(tag: String, throwable: Throwable?, message: () -> String) =
        stash(LogLevel.VERBOSE, tag, throwable, message)

    override fun debug(tag: String, throwable: Throwable?, message: () -> String) =
        stash(LogLevel.DEBUG, tag, throwable, message)

    override fun info(tag: String, throwable: Throwable?, message: () -> String) =
        stash(LogLevel.INFO, tag, throwable, message)

    override fun warning(tag: String, throwable: Throwable?, message: () -> String) =
        stash(LogLevel.WARNING, tag, throwable, message)

    override fun error(tag: String, throwable: Throwable?, message: () -> String) =
        stash(LogLevel.ERROR, tag, throwable, message)

    override fun fatal(tag: String, throwable: Throwable?, message: () -> String) =
        stash(LogLevel.WTF, tag, throwable, message)

    override fun always(tag: String, throwable: Throwable?, message: () -> String) =
        stash(LogLevel.WTF, tag, throwable, message)

    private fun stash(level: LogLevel, tag: String, throwable: Throwable?, message: () -> String) {
        if (level < logLevel) return
        val log = NetworkLog(
            merchant = merchantInfoStorage.value.getMerchantName().orEmpty(),
            level = level,
            source = tag,
            message = message(),
            exception = throwable?.stackTraceToString(),
            device = Build.MODEL,
            osVersion = Build.VERSION.RELEASE,
        )
        // addLog logs and rethrows a failed insert; a lost log entry must not crash the caller.
        scope.launch { runCatching { localDataSource.value.addLog(log) } }
    }
}
