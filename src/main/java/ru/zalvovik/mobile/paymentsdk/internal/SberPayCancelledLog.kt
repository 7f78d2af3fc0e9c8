/*
 * Supplies a fixed cancellation log message as a reusable message lambda.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object SberPayCancelledLog : () -> String {
    override fun invoke(): String = "SberPay cancelled"
}
