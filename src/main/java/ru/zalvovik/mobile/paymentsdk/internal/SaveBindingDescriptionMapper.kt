/*
 * Reducer for SberPay view state that switches the title to the save-binding description. It marks
 * announcements as present but hidden and hides the set-up-and-pay button.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.R

internal object SaveBindingDescriptionMapper : (SberPayViewState) -> SberPayViewState {

    override fun invoke(state: SberPayViewState): SberPayViewState {
        return state.copy(
            titleResId = R.string.cp_sberpay_push2app_save_binding_description,
            hasAnnouncements = true,
            showAnnouncements = false,
            isSetUpAndPayButtonVisible = false
        )
    }
}
