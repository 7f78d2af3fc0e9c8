/*
 * Returns a copy of the amount input state with amount input, SBP message input and main button
 * all enabled.
 */
package ru.zalvovik.mobile.paymentsdk.internal

object ResetFlagsMapper : (AmountInputViewState) -> AmountInputViewState {
    override operator fun invoke(state: AmountInputViewState) =
        state.copy(isAmountInputEnabled = true, isSbpMessageInputEnabled = true, isMainButtonEnabled = true)
}
