/*
 * Turns an amount input state into a loading state, with every input, the main button and all
 * quick sums disabled.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object DeselectAllMapper : (AmountInputViewState) -> AmountInputViewState {
    override fun invoke(model: AmountInputViewState): AmountInputViewState {
        return model.copy(
            isLoading = true,
            isAmountInputEnabled = false,
            isSbpMessageInputEnabled = false,
            isMainButtonEnabled = false,
            quickSums = model.quickSums.map { it.withEnabled(false) },
        )
    }
}
