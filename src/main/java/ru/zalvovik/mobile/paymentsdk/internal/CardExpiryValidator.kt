/*
 * Updates the card expiry fields of the view state and sets or clears the expiry error.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.R

internal class CardExpiryValidator(
    private val month: String,
    private val year: String,
    private val owner: NewCardViewModel,
    private val strict: Boolean
) : (NewCardViewState) -> NewCardViewState {
    override fun invoke(state: NewCardViewState): NewCardViewState {
        return state.copy(
            cardExpirationDateError = when (month.length + year.length) {
                4 -> when (owner.cardValidator.isValidExpiry(strict, month, year)) {
                    true -> R.string.cp_empty
                    else -> R.string.cp_card_expiry_date_error
                }
                else -> R.string.cp_empty
            },
            expirationMonth = month,
            expirationYear = year
        )
    }
}
