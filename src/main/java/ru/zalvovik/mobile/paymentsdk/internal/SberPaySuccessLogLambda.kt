/*
 * Lazy log-message supplier that returns the fixed text "SberPay success".
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object SberPaySuccessLogLambda : () -> String {
    override fun invoke(): String = "SberPay success"
}
