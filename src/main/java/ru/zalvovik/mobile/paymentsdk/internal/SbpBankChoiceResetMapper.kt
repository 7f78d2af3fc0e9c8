package ru.zalvovik.mobile.paymentsdk.internal

/**
 * The bank choice's state once its button's request has failed: the loader goes, the checked bank
 * stays. `PaymentCoroutineExceptionHandler` names it `ResetStateMapper`, as the bookmaker message
 * step's handler names its own reset (another state).
 */
internal object SbpBankChoiceResetMapper : (SelectBankForSbpWithdrawViewState) -> SelectBankForSbpWithdrawViewState {
    override fun invoke(state: SelectBankForSbpWithdrawViewState) = state.copy(loaderViewState = LoaderViewState.Loaded)
}
