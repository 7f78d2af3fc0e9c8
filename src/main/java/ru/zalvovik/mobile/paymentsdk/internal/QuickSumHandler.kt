/*
 * Handles a quick-sum tap: logs it, emits a reload signal, then pushes a new amount into the view
 * model's amount flow.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class QuickSumHandler(private val component: AmountInputFragment) : (AmountAction) -> Unit {

    override fun invoke(quickSum: AmountAction) {
        val store = component.viewModel
        store.logger.logWarning(QuickSumClickMessage(quickSum))
        store.reloadSignal.tryEmit(Unit)
        // Exact replaces the amount; Increase adds to the current one, with a null amount counted
        // as zero. For example, 500 plus 100 gives 600, and null plus 100 gives 100.
        when (quickSum) {
            is AmountAction.Exact -> store.amountState.tryEmit(AmountChanged(quickSum.amount, false))
            is AmountAction.Increase -> store.amountState.tryEmit(
                AmountChanged(store.amountState.value.amount.orZero().add(quickSum.amount), false)
            )
        }
    }
}
