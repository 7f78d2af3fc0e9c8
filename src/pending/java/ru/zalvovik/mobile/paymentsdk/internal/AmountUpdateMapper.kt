package ru.zalvovik.mobile.paymentsdk.internal

internal class AmountUpdateMapper(
    private val store: AmountInputStore) : (AmountInputViewState) -> AmountInputViewState {
    override fun invoke(state: AmountInputViewState): AmountInputViewState {
        // The amount is read from the store, not from the state passed in.
        val currentAmount = store.getState().amount

        val sanitized = AmountParser.sanitizeAmount(currentAmount)
        // Text that doesn't parse gives null instead of throwing, so presets are still built.
        val amount = sanitized.toBigDecimalOrNull().orZero()
        val quickSums = store.buildPresets(amount, store.limit)

        return state.copy(
            quickSums = quickSums,
            isLoading = false,

        )
    }
}
