package ru.zalvovik.mobile.paymentsdk.internal

internal class ScreenInitAction(private val owner: SelectBankForSbpWithdrawFragment) :
    Function0<Unit> {
    /**
     * Passes the ViewStateCopier object to the owner's view model on every call.
     */
    override fun invoke() {
        val viewModel = owner.getViewModel()
        val obj = ViewStateCopier
        viewModel.updateState(obj)
    }
}
