/*
 * Returns a copy of the confirmation view state with isLoading set to true and every other field
 * unchanged.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object ExpandCardsLambda : (SbpC2bConfirmationViewState) -> SbpC2bConfirmationViewState {
    override fun invoke(it: SbpC2bConfirmationViewState): SbpC2bConfirmationViewState = it.copy(isLoading = true)
}
