/*
 * Immutable state for the new card screen: card inputs, which optional inputs are shown, the
 * save-card choice, per-field errors and the main button. Error fields hold string resource ids,
 * and updates produce new states through copy.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import androidx.annotation.StringRes

internal data class NewCardViewState(
    val toolbarTitle: Int,
    val paymentInfoViewState: PaymentSummaryState?,
    val cardNumber: String,
    val bankIcon: ImageSource,
    val showCardExpirationInput: Boolean,
    val expirationMonth: String,
    val expirationYear: String,
    val showCvvInput: Boolean,
    val cardCvv: String,
    val cardHolder: String,
    val showCardHolderInput: Boolean,
    val isSaveCardChecked: Boolean,
    val showSaveCardBlock: Boolean,
    @StringRes
    val cardNumberError: Int,
    @StringRes
    val cardExpirationDateError: Int,
    @StringRes
    val cardCvvError: Int,
    @StringRes
    val cardHolderError: Int,
    @StringRes
    val mainButtonTitle: Int,
    val isMainButtonEnabled: Boolean,
    val isLoading: Boolean
)
