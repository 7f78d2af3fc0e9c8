/*
 * Maps any SbpRefillViewState to a placeholder: copy keeps every other field and puts in the close
 * icon, an empty title and a loader with a please-wait text and an empty second text.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.R

internal object EmptyStateMapper : (SbpRefillViewState) -> SbpRefillViewState {
    override fun invoke(state: SbpRefillViewState): SbpRefillViewState {
        return state.copy(
            navigationIcon = R.drawable.cp_ic_close,
            screenTitle = R.string.cp_empty,
            loaderViewState = LoaderViewState.PaymentMethodType(
                TextResource.Res(R.string.cp_please_wait),
                TextResource.Res(R.string.cp_empty),
            ),
        )
    }
}
