/*
 * Returns the state's copy() with no arguments, so no field changes.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object CopyStateReducer : Reducer<EditMessageBookmakerWithdrawalC2cViewState, EditMessageBookmakerWithdrawalC2cViewState> {

    override fun invoke(it: EditMessageBookmakerWithdrawalC2cViewState) = it.copy()
}
