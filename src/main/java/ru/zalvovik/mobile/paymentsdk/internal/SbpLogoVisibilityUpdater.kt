/*
 * State mapper that copies the card state with showCardExpirationInput set to the constructor's
 * flag.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class SbpLogoVisibilityUpdater(
        private val visible: Boolean
) : (NewCardViewState) -> NewCardViewState {

    override fun invoke(state: NewCardViewState) = state.copy(showCardExpirationInput = visible)
}
