/*
 * Supplies the constant log message "onPaymentDetailsClick" through one shared instance.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class PaymentDetailsClickLogLambda : () -> String {
    override fun invoke(): String = "onPaymentDetailsClick"

    companion object {
        @JvmField
        val instance = PaymentDetailsClickLogLambda()
    }
}
