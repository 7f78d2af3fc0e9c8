/*
 * A view state reducer: it returns a copy of the given state with recipientMessage set to query
 * and every other field unchanged.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class SearchFunction(val query: String) : (EditMessageBookmakerWithdrawalC2cViewState) -> EditMessageBookmakerWithdrawalC2cViewState {
    override fun invoke(viewState: EditMessageBookmakerWithdrawalC2cViewState): EditMessageBookmakerWithdrawalC2cViewState {
        return viewState.copy(recipientMessage = query)
    }
}
