package ru.zalvovik.mobile.paymentsdk.internal;

import ru.zalvovik.mobile.paymentsdk.internal.feature.logger.network.domain.LogLevel;

/**
 * Holds static logging defaults; there are no instances of it.
 */
public final class LogConfig {

    /**
     * Default network log level; network logging is off.
     */
    public static final LogLevel defaultLogLevel = LogLevel.NONE;
}
