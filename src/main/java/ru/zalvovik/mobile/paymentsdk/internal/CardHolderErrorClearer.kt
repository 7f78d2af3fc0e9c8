/*
 * Maps a new-card view state to a copy whose card holder error is a fixed string resource.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.R

internal object CardHolderErrorClearer :
    (NewCardViewState) -> NewCardViewState {

    override fun invoke(
        state: NewCardViewState
    ): NewCardViewState {
        return state.copy(cardHolderError = R.string.cp_card_holder_error)
    }
}
