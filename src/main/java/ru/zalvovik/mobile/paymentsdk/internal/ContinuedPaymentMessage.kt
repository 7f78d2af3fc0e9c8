/*
 * Function object that returns one fixed message each time it is invoked.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object ContinuedPaymentMessage : () -> String {
    override fun invoke() = "Use continued payment"
}
