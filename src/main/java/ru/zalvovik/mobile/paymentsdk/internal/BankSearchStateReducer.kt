/*
 * Updates the bank selection state with a search result and picks the list mode.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class BankSearchStateReducer(
    private val query: String,
    private val banks: List<SbpBankViewState>
) : (SelectBankForSbpWithdrawViewState) -> SelectBankForSbpWithdrawViewState {

    override fun invoke(
        state: SelectBankForSbpWithdrawViewState
    ) = state.copy(
        foundBanks = banks,
        screenType = when {
            // A blank query wins, so "  " gives ALL_BANKS, while "ab" with no banks gives
            // EMPTY_SEARCH.
            query.isBlank() -> BankListMode.ALL_BANKS
            banks.isNotEmpty() -> BankListMode.SEARCH
            else -> BankListMode.EMPTY_SEARCH
        }
    )
}
