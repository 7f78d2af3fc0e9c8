package ru.zalvovik.mobile.paymentsdk.internal

/** A tap on a bank of the popular list: that bank is checked there and no installed bank stays checked. */
internal class PopularBankClickStateUpdate(
    private val bank: SbpBankInfo
) : (SelectBankForSbpWithdrawViewState) -> SelectBankForSbpWithdrawViewState {

    override fun invoke(state: SelectBankForSbpWithdrawViewState) =
        state.selectPopularBank(bank).selectInstalledBank(null)
}
