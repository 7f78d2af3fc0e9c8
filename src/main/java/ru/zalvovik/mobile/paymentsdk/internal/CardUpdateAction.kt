/*
 * Reducer that stores the value passed as cardId in the CVV field and clears loading. It enables
 * the main button only when the view model's card validator accepts that value, and copy keeps
 * every other field.
 */
package ru.zalvovik.mobile.paymentsdk.internal

/**
 * Action to update card CVV state.
 */
internal class CardUpdateAction(
    private val cardId: String,
    private val repository: CardCvvInputViewModel,
) :
    Function1<CardCvvInputViewState, CardCvvInputViewState> {
    override fun invoke(state: CardCvvInputViewState): CardCvvInputViewState {
        return state.copy(
            cvv = cardId,
            isMainButtonEnabled = repository.cardValidator.isValidCvv(cardId),
            isLoading = false,
        )
    }
}
