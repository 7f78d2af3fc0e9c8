/*
 * When invoked, passes ViewStateCopier to updateState on the owning fragment's view model.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class ScreenInitAction(private val owner: SbpBanksFragment) :
    Function0<Unit> {
    override fun invoke() {
        val viewModel = owner.viewModel
        val obj = ViewStateCopier
        viewModel.updateState(obj)
    }
}
