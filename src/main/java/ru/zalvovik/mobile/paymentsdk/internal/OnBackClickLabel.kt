/*
 * Supplies the fixed back-click log message as a lazy lambda.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object OnBackClickLabel : () -> String {
    override fun invoke(): String = "onBackClick"
}
