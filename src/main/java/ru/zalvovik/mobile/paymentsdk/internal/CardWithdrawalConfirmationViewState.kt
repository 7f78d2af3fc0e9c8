/*
 * Card withdrawal confirmation screen state; payment info and icon URL may be null.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal data class CardWithdrawalConfirmationViewState(
    val paymentInfoViewState: PaymentInfoViewState?,
    val cardNumber: String,
    val bankIconUrl: String?,
    val isLoading: Boolean
)
