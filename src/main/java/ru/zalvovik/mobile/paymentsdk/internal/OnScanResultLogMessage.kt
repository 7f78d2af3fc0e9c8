/*
 * Supplies the fixed log message "onScanResult" as a reusable message lambda.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object OnScanResultLogMessage : () -> String {
    override fun invoke(): String = "onScanResult"
}
