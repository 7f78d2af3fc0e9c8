/*
 * Builds the next InputState for typed email text. The value becomes the query, and showError is
 * set to the inverse of the validator's isValid result.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class SearchStateUpdateLambda(
    private val query: String,
    private val owner: EditEmailViewModel
) : (InputState) -> InputState {

    override fun invoke(state: InputState): InputState {

        return state.copy(
            value = query,
            isValid = owner.emailValidator.isValidEmail(query),
            showError = !owner.emailValidator.isValidEmail(query)
        )
    }
}
