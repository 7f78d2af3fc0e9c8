/*
 * Maps a view state to the result of its no-argument copy call.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object ViewStateCopier : (SelectBankForSbpWithdrawViewState) -> SelectBankForSbpWithdrawViewState {
    override fun invoke(state: SelectBankForSbpWithdrawViewState): SelectBankForSbpWithdrawViewState {
        return state.copy()
    }
}
