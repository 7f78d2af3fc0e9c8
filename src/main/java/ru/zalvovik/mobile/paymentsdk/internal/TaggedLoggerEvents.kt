package ru.zalvovik.mobile.paymentsdk.internal

/** A user's action on a screen (a tap, a switch). */
internal fun TaggedLogger.logAction(log: () -> String) = logInfo(log)

/** A field the user has left. */
internal fun TaggedLogger.logFocusLost(log: () -> String) = logInfo(log)

/** A result a screen got back (e.g. the card scanner's). */
internal fun TaggedLogger.logResult(log: () -> String) = logInfo(log)

/** A screen event. */
internal fun TaggedLogger.logEvent(log: () -> String) = logInfo(log)

/** A plain line of a screen's log. */
internal fun TaggedLogger.log(log: () -> String) = logInfo(log)
