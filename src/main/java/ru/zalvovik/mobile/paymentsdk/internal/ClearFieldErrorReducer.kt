/*
 * Stores the typed card-holder text and resets its error to the cp_empty string resource.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.R

internal class ClearFieldErrorReducer(
    private val text: String
) : (NewCardViewState) -> NewCardViewState {

    override fun invoke(viewState: NewCardViewState): NewCardViewState =
        viewState.copy(cardHolder = text, cardHolderError = R.string.cp_empty)
}
