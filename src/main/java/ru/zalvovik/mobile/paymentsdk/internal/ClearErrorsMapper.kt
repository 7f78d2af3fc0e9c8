/*
 * Returns a copy of the SberPay view state with showMaxCount set to false and every other field
 * kept.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object ClearErrorsMapper : (SberPayViewState) -> SberPayViewState {

    override operator fun invoke(state: SberPayViewState) = state.copy(
        showMaxCount = false
    )
}
