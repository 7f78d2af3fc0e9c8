/*
 * Holds everything the CVV input screen renders: the card, the bank icon, the entered CVV, and
 * flags for the input, the button, loading and the funds error.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal data class CardCvvInputViewState(
    val paymentInfoViewState: PaymentInfoViewState?,
    val cardNumber: String,
    val bankIconUrl: String?,
    val cvv: String,
    val showCvvInput: Boolean,
    val isMainButtonEnabled: Boolean,
    val isLoading: Boolean,
    val showNotEnoughMoneyError: Boolean,
)
