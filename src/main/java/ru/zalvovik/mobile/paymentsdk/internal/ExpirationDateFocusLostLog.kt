/*
 * Object that returns the constant log message onExpirationDateFocusLost on each invoke.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object ExpirationDateFocusLostLog : () -> Any {
    override fun invoke(): Any = "onExpirationDateFocusLost"
}
