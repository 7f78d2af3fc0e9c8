/*
 * Builds a debug log line that names a found bank's id and name.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class OnFoundBankClickLambda(
    private val bank: SbpBankViewState,
) : () -> String {

    override fun invoke(): String {
        return "onFoundBankClick ${bank.bankId} ${bank.name}"
    }
}
