package ru.zalvovik.mobile.paymentsdk.internal;

import kotlin.jvm.functions.Function0;

import ru.zalvovik.mobile.paymentsdk.internal.feature.logger.network.domain.LogLevel;

/**
 * Every level takes its message as a Function0, so the implementation can build the text only when
 * the entry is actually written.
 */
public interface AppLogger {
    void logVerbose(String tag, Throwable throwable, Function0<String> message);

    void setLogLevel(LogLevel logLevel);

    void logDebug(String tag, Throwable throwable, Function0<String> message);

    void logInfo(String tag, Throwable throwable, Function0<String> message);

    void logWarning(String tag, Throwable throwable, Function0<String> message);

    void logError(String tag, Throwable throwable, Function0<String> message);

    void logFatal(String tag, Throwable throwable, Function0<String> message);

    void logTrace(String tag, Throwable throwable, Function0<String> message);
}
