/*
 * Builds the popular-bank click log text from the bank's id and name, only when invoked.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class PopularBankClickLogLambda(
    private val bank: SbpBankInfo
) : () -> String {

    override fun invoke(): String {
        return "onPopularBankClick ${bank.bankId} ${bank.name}"
    }
}
