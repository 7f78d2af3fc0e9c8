/*
 * Returns a copy of the given state whose loaderViewState is LoaderViewState.Loaded, leaving other
 * fields as they were.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object ClearLoadingMapper : (TinkoffPayViewState) -> TinkoffPayViewState {

    override fun invoke(state: TinkoffPayViewState): TinkoffPayViewState {
        return state.copy(
            loaderViewState = LoaderViewState.Loaded
        )
    }

}
