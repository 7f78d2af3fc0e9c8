/*
 * Returns a copy of the payment actions state with the loader reset to a newly created default
 * loader state.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object ToDefaultStateMapper : (PaymentActionsViewState) -> PaymentActionsViewState {

    override operator fun invoke(state: PaymentActionsViewState) = state.copy(
        loaderViewState = LoaderViewState.Default.create()
    )
}
