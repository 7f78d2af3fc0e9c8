/*
 * Builds the log text for a click on a bank, including its name.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class BankClickLogMessage(private val bank: SbpBankViewState) : () -> String {
    override fun invoke() = "onBankClick ${bank.name}"
}
