/*
 * Lazy log-message supplier that returns the fixed text "onScanCardClick".
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object ScanCardClickLogLambda : () -> String {
    override fun invoke(): String = "onScanCardClick"
}
