/*
 * Supplies the fixed debug message for a payment-details click.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object PaymentDetailsClickLambda : () -> String {

    override fun invoke(): String {
        return "onPaymentDetailsClick"
    }
}
