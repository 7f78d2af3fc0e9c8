/*
 * Supplies the fixed log text for a payment-details click.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object PaymentDetailsClickAction : () -> String {

    override fun invoke(): String = "onPaymentDetailsClick"
}
