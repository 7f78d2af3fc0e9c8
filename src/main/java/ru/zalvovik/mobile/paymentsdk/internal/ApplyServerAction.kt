/*
 * State reducer that selects the given bank as the installed bank and clears any selected popular
 * bank.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class ApplyServerAction(private val source: SbpBankViewState) :
    (SelectBankForSbpWithdrawViewState) -> SelectBankForSbpWithdrawViewState {
    override fun invoke(state: SelectBankForSbpWithdrawViewState): SelectBankForSbpWithdrawViewState {
        return state
            .selectInstalledBank(source)
            .selectPopularBank(null)
    }
}
