/*
 * Lambda that returns a fixed log message for a CVV info click.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal val CvvInfoClickLog: () -> String = { "onCvvInfoClick" }
