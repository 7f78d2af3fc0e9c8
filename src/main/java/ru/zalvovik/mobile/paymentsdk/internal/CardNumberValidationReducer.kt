/*
 * A reducer that puts the typed card number into the state and sets the field's error text from
 * the card validator's verdict.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.common.validator.CpCardValidator
import ru.zalvovik.mobile.paymentsdk.R

internal class CardNumberValidationReducer constructor(
    private val number: String,
    private val viewModel: NewCardViewModel
) : (NewCardViewState) -> NewCardViewState {

    /**
     * The number is saved even when it is invalid: a valid number gets cp_empty as its error text,
     * and an invalid one gets cp_card_number_error.
     */
    override fun invoke(oldState: NewCardViewState) = oldState.copy(
        cardNumber = number,
        cardNumberError = if (CpCardValidator.validateCardNumber(number))
            R.string.cp_empty
        else R.string.cp_card_number_error
    )
}
