/*
 * Object that returns a constant main-button click log message each time it is invoked.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object MainButtonClickLog : () -> Any {
    override fun invoke(): Any = "user clicked on main button"
}
