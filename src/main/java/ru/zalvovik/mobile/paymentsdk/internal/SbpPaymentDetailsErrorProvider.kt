/*
 * Supplies a fixed error message for a failed payment details load; the companion keeps one shared
 * instance.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class SbpPaymentDetailsErrorProvider : () -> String {

    override fun invoke() = "Could not load sbpPaymentDetails"

    companion object {
        val instance = SbpPaymentDetailsErrorProvider()
    }
}
