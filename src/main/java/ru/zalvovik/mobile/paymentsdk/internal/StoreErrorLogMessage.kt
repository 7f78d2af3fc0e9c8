/*
 * A fixed log text for a failed send of a withdrawal's code.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object StoreErrorLogMessage : () -> String {
    override fun invoke(): String = "error while sending the withdrawal's code"
}
