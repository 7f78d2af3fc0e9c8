/*
 * A reducer that returns a copy of a SberPay view state with the button's enabled flag set to the
 * stored value.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class EnabledUpdater(private val enabled: Boolean) : (SberPayViewState) -> SberPayViewState {

    override fun invoke(state: SberPayViewState): SberPayViewState {
        return state.copy(isSberPayButtonEnabled = enabled)
    }
}
