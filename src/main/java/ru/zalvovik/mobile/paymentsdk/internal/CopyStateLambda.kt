/*
 * Turns any view state into a copy whose loader is marked loaded, keeping every other field as it
 * was.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object CopyStateLambda : (TinkoffPayViewState) -> TinkoffPayViewState {

    override fun invoke(state: TinkoffPayViewState): TinkoffPayViewState {
        return state.copy(loaderViewState = LoaderViewState.Loaded)
    }
}
