package ru.zalvovik.mobile.paymentsdk.internal

/** The message step's state once its request has failed: the form again, without progress. */
internal object ResetStateMapper : (EditMessageBookmakerWithdrawalC2cViewState) -> EditMessageBookmakerWithdrawalC2cViewState {
    override fun invoke(state: EditMessageBookmakerWithdrawalC2cViewState) = state.copy(isLoading = false)
}
