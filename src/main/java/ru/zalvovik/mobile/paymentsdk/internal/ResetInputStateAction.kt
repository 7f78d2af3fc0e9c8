/*
 * Returns a copy of the input state with an empty phone number and validation hidden.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object ResetInputStateAction : (InputState) -> InputState {
    override fun invoke(viewState: InputState): InputState {
        return viewState.copy(
            phoneNumber = "",
            validationVisibility = false
        )
    }
}
