/*
 * Returns a copy of the CVV input view state with isLoading set to true, keeping every other
 * field.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object ClearLoadingStateAction :
    (CardCvvInputViewState) -> CardCvvInputViewState {
    override fun invoke(viewState: CardCvvInputViewState): CardCvvInputViewState {
        return viewState.copy(
            isLoading = true
        )
    }

}
