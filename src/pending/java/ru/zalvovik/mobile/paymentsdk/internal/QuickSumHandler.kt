package ru.zalvovik.mobile.paymentsdk.internal

internal class QuickSumHandler(private val component: AmountInputFragment) : (AmountAction) -> Unit {

    override fun invoke(quickSum: AmountAction) {
        val store = component.viewModel
        store.logger.logWarning(QuickSumClickMessage(quickSum))
        store.reloadSignal.tryEmit(Unit)
        // Set replaces the amount; Increase adds to the current one, e.g. 100 plus 500 gives 600.
        when (quickSum) {
            is AmountAction.Set -> store.state.tryEmit(DecimalAmount(quickSum.sum, false))
            is AmountAction.Increase -> store.state.tryEmit(
                DecimalAmount(store.state.value.amount.orZero().add(quickSum.increase), false)
            )
        }
    }
}
