/*
 * Log text for an installed bank's tap: its id and name.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class InstalledBankClickLogLambda(
    private val bank: SbpBankInfo
) : () -> String {

    override fun invoke(): String = "onInstalledBankClick ${bank.bankId} ${bank.name}"
}
