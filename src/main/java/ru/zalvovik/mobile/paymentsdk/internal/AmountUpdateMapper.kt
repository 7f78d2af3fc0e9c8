/*
 * Rebuilds the quick-sum presets from the view model's current amount text, then returns a copy of
 * the given state with those presets and loading turned off.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class AmountUpdateMapper(
    private val store: AmountInputViewModel) : (AmountInputViewState) -> AmountInputViewState {
    override fun invoke(state: AmountInputViewState): AmountInputViewState {
        // The amount is read from the view model's own state, not from the state passed in.
        val currentAmount = store.state.amount

        val sanitized = currentAmount.sanitizeAmount()
        val amount = sanitized.toBigDecimalOrNull().orZero()
        val quickSums = store.buildPresets(amount, store.limitAmount)

        return state.copy(
            quickSums = quickSums,
            isLoading = false,

        )
    }
}
