/*
 * Returns a copy of the given state with isLoading set to true and every other field unchanged.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object ClearErrorMapper : (EditMessageBookmakerWithdrawalC2cViewState) -> EditMessageBookmakerWithdrawalC2cViewState {

    override fun invoke(state: EditMessageBookmakerWithdrawalC2cViewState): EditMessageBookmakerWithdrawalC2cViewState {
        return state.copy(
            isLoading = true,
        )
    }

}
