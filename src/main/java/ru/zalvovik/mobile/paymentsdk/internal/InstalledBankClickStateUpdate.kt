package ru.zalvovik.mobile.paymentsdk.internal

/** A tap on a bank of the installed list: that bank is checked there and no popular bank stays checked. */
internal class InstalledBankClickStateUpdate(
    private val bank: SbpBankInfo
) : (SelectBankForSbpWithdrawViewState) -> SelectBankForSbpWithdrawViewState {

    override fun invoke(state: SelectBankForSbpWithdrawViewState) =
        state.selectInstalledBank(bank).selectPopularBank(null)
}
