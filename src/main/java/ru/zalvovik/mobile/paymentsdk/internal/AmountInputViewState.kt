/*
 * An immutable snapshot of the amount-entry screen: the amount and SBP message texts, quick sums,
 * hint, commission and error texts, and the flags for inputs, button and logo.
 */
package ru.zalvovik.mobile.paymentsdk.internal

data class AmountInputViewState(
    val isLoading: Boolean,
    val amount: String,
    val isAmountInputEnabled: Boolean,
    val isSbpMessageInputEnabled: Boolean,
    val showMessageInput: Boolean,
    val quickSums: List<AmountAction>,
    val amountHint: String,
    val commissionText: String,
    val errorText: String,
    val sbpMessage: String,
    val isMainButtonEnabled: Boolean,
    val showSbpLogo: Boolean
)
