package ru.zalvovik.mobile.paymentsdk.internal

internal class PopularBankClickLogLambda(
    private val bank: SbpBankInfo
) : () -> Any {

    /**
     * The message, with bank id and name, is built only if the log is written.
     */
    override fun invoke(): Any {
        return "onPopularBankClick ${bank.bankId} ${bank.name}"
    }
}
