/*
 * Lazily builds a log line holding the payment details' bank name.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class BankNameLogMessage(private val bankInfo: SbpPullOutViewModel) : () -> String {

    override fun invoke(): String = "Bank name ${bankInfo.sbpPaymentDetails.bankName}"
}
