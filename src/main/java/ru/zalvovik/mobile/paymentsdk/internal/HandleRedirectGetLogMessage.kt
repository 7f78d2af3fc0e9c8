/*
 * Gives a fixed log message text when it is invoked.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object HandleRedirectGetLogMessage : () -> String {
    override fun invoke(): String {
        return "handleRedirectGet"
    }
}
