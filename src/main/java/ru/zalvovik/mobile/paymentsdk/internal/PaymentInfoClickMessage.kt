/*
 * Function object that always returns the same payment-info click message.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object PaymentInfoClickMessage : () -> String {
    override fun invoke() = "onPaymentInfoClick"
}
