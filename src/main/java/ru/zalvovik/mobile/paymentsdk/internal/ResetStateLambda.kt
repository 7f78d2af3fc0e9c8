/*
 * Marks a load state as loaded and changes nothing else.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object ResetStateLambda : Function1<LoadState, LoadState> {
    override fun invoke(arg: LoadState): LoadState {
        return arg.copy(loaderViewState = LoaderViewState.LoaderViewStateLoaded)
    }
}
