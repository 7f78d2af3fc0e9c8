/*
 * Supplies one fixed message text, ending in a space, on every call.
 */
package ru.zalvovik.mobile.paymentsdk.internal

object ProcessFailureMessage : () -> String {

    override fun invoke(): String {
        return "Failed to process "
    }
}
