package ru.zalvovik.mobile.paymentsdk.internal

/** The logger's levels under the short names some screens call. */
internal fun TaggedLogger.debug(log: () -> String) = logDebug(log)

internal fun TaggedLogger.warning(log: () -> String) = logWarning(log)
