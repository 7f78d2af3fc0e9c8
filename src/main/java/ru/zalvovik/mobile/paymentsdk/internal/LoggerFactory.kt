/*
 * Shares one CompositeLogger, either as it is or wrapped in a TaggedLogger with the given tag.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class LoggerFactory(private val compositeLogger: CompositeLogger) {

    val logger: CompositeLogger get() = compositeLogger

    fun createLogger(tag: String) = TaggedLogger(tag, compositeLogger)
}
