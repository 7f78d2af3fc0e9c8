/*
 * Supplies the fixed message text for a failed payment start.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object PaymentStartErrorMessage
    : () -> String {
    override fun invoke(): String = "failed to start payment"
}
