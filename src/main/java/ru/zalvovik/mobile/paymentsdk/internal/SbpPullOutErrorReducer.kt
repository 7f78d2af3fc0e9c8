package ru.zalvovik.mobile.paymentsdk.internal

/** A failed pull-out: the progress is hidden again, so the screen can be used once the error is closed. */
internal object SbpPullOutErrorReducer : (LoadState) -> LoadState {
    override fun invoke(state: LoadState): LoadState = state.copy(loaderViewState = LoaderViewState.Loaded)
}
