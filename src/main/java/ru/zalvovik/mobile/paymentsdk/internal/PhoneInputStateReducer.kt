/*
 * Folds a typed phone number and its validation result into a new SberPayViewState. The new state
 * carries the number, the error text resource and whether the set-up-and-pay button shows.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.R

internal class PhoneInputStateReducer(
    private val phoneNumber: String,
    private val resourceProvider: SberPayViewModel,
    private val validation: PhoneNumberValidator.PhoneValidationResult
) : (SberPayViewState) -> SberPayViewState {

    override fun invoke(state: SberPayViewState):SberPayViewState {
        // TOO_SHORT_ERROR uses the same resource as VALID, so a number still being typed gets no
        // incorrect-number message. The when covers every result, so adding a result value means
        // adding a branch here.
        val resErrorId: Int = when (validation) {
            PhoneNumberValidator.PhoneValidationResult.TOO_SHORT_ERROR -> R.string.cp_empty
            PhoneNumberValidator.PhoneValidationResult.INCORRECT_ERROR -> R.string.cp_enter_phone_number_incorrect_error
            PhoneNumberValidator.PhoneValidationResult.VALID -> R.string.cp_empty
        }
        return state.copy(
            phoneNumber = phoneNumber,
            phoneNumberErrorResId = resErrorId,
            isSetUpAndPayButtonVisible = when {
                // Validity controls the button only while the phone block shows. For example, a
                // visible block with INCORRECT_ERROR gives false, and a hidden block gives true
                // whatever was typed.
                state.isPhoneNumberBlockVisible -> validation.isValid
                else -> true
            }
        )
    }
}
