/*
 * Supplies a fixed log message text for a payment details click.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object PaymentDetailsClickLogger : () -> String {
    override fun invoke() = "onPaymentDetailsClick"
}
