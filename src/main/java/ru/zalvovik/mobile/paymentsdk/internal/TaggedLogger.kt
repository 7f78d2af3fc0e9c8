/*
 * Binds one tag to a CompositeLogger so callers can log with just a message lambda. Each level
 * method forwards to a companion helper of the same name. The helper reads the tag and logger from
 * the instance and passes null as the throwable.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class TaggedLogger(
    private val tag: String,
    private val compositeLogger: CompositeLogger,
) {
    /**
     * The only method that forwards a throwable, and it logs it at error level.
     */
    fun logException(e: Throwable?, log: () -> String) = compositeLogger.error(tag, e, log)

    /**
     * The call passes two arguments and the member takes one, so it resolves to the companion
     * overload rather than recursing.
     */
    fun logWarning(log: () -> String) = logWarning(this, log)
    fun logError(log: () -> String) = logError(this, log)
    fun logInfo(log: () -> String) = logInfo(this, log)
    fun logDebug(log: () -> String) = logDebug(this, log)
    fun logVerbose(log: () -> String) = logVerbose(this, log)
    fun logFatal(log: () -> String) = logFatal(this, log)
    fun logTrace(log: () -> String) = logTrace(this, log)

    companion object {
        fun logWarning(taggedLogger: TaggedLogger, log: () -> String) =
                taggedLogger.compositeLogger.warning(taggedLogger.tag, null, log)
        fun logError(taggedLogger: TaggedLogger, log: () -> String) =
                taggedLogger.compositeLogger.error(taggedLogger.tag, null, log)
        fun logInfo(taggedLogger: TaggedLogger, log: () -> String) =
                taggedLogger.compositeLogger.info(taggedLogger.tag, null, log)
        fun logDebug(taggedLogger: TaggedLogger, log: () -> String) =
                taggedLogger.compositeLogger.debug(taggedLogger.tag, null, log)
        fun logVerbose(taggedLogger: TaggedLogger, log: () -> String) =
                taggedLogger.compositeLogger.verbose(taggedLogger.tag, null, log)
        fun logFatal(taggedLogger: TaggedLogger, log: () -> String) =
                taggedLogger.compositeLogger.fatal(taggedLogger.tag, null, log)
        // The trace level maps to the logger's always method rather than to a level of its own.
        fun logTrace(taggedLogger: TaggedLogger, log: () -> String) =
                taggedLogger.compositeLogger.always(taggedLogger.tag, null, log)
    }
}
