/*
 * Supplies the fixed message text for an error while handling a SberPay click.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object SberPayClickErrorMessage : () -> String {
    override fun invoke() = "error while processing click on SberPay button"
}
