/*
 * Decides whether the new-card form's main button is enabled. It reads the entered values from the
 * view model's state, not from the incoming view state. It checks the card number, and checks
 * expiry, CVV and holder only when their inputs are shown. Only isMainButtonEnabled is copied into
 * the given view state.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.common.validator.CpCardValidator

internal class CardFormValidationReducer(
    private val newCardViewModel: NewCardViewModel
) : (NewCardViewState) -> NewCardViewState {

    override fun invoke(viewState: NewCardViewState): NewCardViewState {
        val cardValidator = newCardViewModel.cardValidator
        val state = newCardViewModel.state

        val cardNumber = CardNumbers.stripNonDigits(state.cardNumber)
        val cardExpirationMonth = state.expirationMonth
        val cardExpirationYear = state.expirationYear
        val cardCvv = state.cardCvv
        val cardHolder = state.cardHolder

        // Becomes true when options is null; it is passed as the first argument of isValidExpiry.
        val expectedExpirationDate = newCardViewModel.cardsParams.options?.checkExpirationDate ?: true
        // A hidden input counts as valid, so it never keeps the button disabled.
        val isCorrectExpirationMonthAndYear =
            if (state.showCardExpirationInput) {
                cardValidator.isValidExpiry(expectedExpirationDate, cardExpirationMonth, cardExpirationYear)
            } else true
        val isCorrectCardHolder =
            if (state.showCardHolderInput) {
                // Any uppercase letter, then a space, then another uppercase letter passes: "IVAN
                // PETROV" matches at "N P", but "ivan petrov" or a single word fails.
                Regex("[A-Z] [A-Z]").containsMatchIn(cardHolder)
            } else true
        val isCorrectCvv = if (state.showCvvInput) cardValidator.isValidCvv(cardCvv) else true

        return viewState.copy(
            isMainButtonEnabled = CpCardValidator.validateCardNumber(cardNumber)
                    && isCorrectExpirationMonthAndYear
                    && isCorrectCvv
                    && isCorrectCardHolder
        )
    }
}
