/*
 * Returns a copy of the new-card state with the CVV error set to cp_card_cvv_error, leaving other
 * fields unchanged.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.R

internal object CardCvvErrorReducer : (NewCardViewState) -> NewCardViewState {

    override operator fun invoke(state: NewCardViewState) = state.copy(
        cardCvvError = R.string.cp_card_cvv_error
    )
}
