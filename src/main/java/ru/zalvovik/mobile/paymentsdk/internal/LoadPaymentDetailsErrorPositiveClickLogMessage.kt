/*
 * Returns the fixed log text for the payment-details error dialog's positive click.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object LoadPaymentDetailsErrorPositiveClickLogMessage : () -> String {
    override fun invoke() = "onLoadPaymentDetailsErrorDialogPositiveButtonClick"
}
