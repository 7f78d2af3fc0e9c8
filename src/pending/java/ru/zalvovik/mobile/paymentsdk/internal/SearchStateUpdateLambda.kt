package ru.zalvovik.mobile.paymentsdk.internal

internal class SearchStateUpdateLambda(
    private val query: String,
    private val owner: EditEmailViewModel
) : (EditEmailViewModel.InputState) -> EditEmailViewModel.InputState {

    override fun invoke(state: EditEmailViewModel.InputState): EditEmailViewModel.InputState {

        // The list is visible only while the query is invalid; the validator runs twice per
        // update.
        return state.copy(
            query = query,
            isQueryValid = owner.emailValidator.isValid(query),
            isListVisible = !owner.emailValidator.isValid(query)
        )
    }
}
