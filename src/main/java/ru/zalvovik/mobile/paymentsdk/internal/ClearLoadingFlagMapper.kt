/*
 * Returns a copy of the withdrawal view state with isLoading false and every other field
 * unchanged; the companion keeps one shared instance.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class ClearLoadingFlagMapper : (SelectPocketBookmakerWithdrawalC2cViewState) -> SelectPocketBookmakerWithdrawalC2cViewState {

    override fun invoke(state: SelectPocketBookmakerWithdrawalC2cViewState) =
        state.copy(isLoading = false)

    companion object {
        val instance = ClearLoadingFlagMapper()
    }
}
