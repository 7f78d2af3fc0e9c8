/*
 * Supplies the fixed log text for a pocket that failed to start.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object PocketStartFailureMessage : () -> String {
    override fun invoke() = "failed to start pocket"
}
