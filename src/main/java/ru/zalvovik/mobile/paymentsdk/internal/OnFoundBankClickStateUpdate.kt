package ru.zalvovik.mobile.paymentsdk.internal

/** A tap on a search result: only that bank of the found list is checked (the selection while results show). */
internal class OnFoundBankClickStateUpdate(
    private val bank: SbpBankInfo
) : (SelectBankForSbpWithdrawViewState) -> SelectBankForSbpWithdrawViewState {

    override fun invoke(state: SelectBankForSbpWithdrawViewState) =
        state.copy(foundBanks = state.foundBanks.map { it.withChecked(it.bankId == bank.bankId) })
}
