/*
 * Turns a phone-number input into a new view state. It stores the raw text and enables the main
 * button only when the validator reports VALID.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class CardValidityStateReducer(
    private val inputValue: String,
    private val validator: PhoneInputViewModel
) : (PhoneInputViewState) -> PhoneInputViewState {

    override fun invoke(state: PhoneInputViewState): PhoneInputViewState {
        return state.copy(
            phoneNumber = inputValue,
            isMainButtonEnabled = validator.repository
                .validate(inputValue) == PhoneNumberValidator.PhoneValidationResult.VALID
        )
    }
}
