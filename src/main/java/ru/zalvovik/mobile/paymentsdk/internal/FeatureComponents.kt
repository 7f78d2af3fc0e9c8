/*
 * Gives a feature its logging dependencies: a logger factory, logger settings and a composite
 * logger.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal interface FeatureComponents {

    val navigator: LoggerFactory

    val settings: LoggerSettings

    val analytics: CompositeLogger
}
