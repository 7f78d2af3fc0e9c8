/*
 * Maps a view state to its loaded form and shows the retry screen when owner.isStarted is true at
 * the moment of mapping.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class StatusMapperLambda(private val owner: PaymentActionsScreenViewModel) :
    Function1<PaymentActionsViewState, PaymentActionsViewState> {
    override fun invoke(state: PaymentActionsViewState): PaymentActionsViewState {
        return state.copy(
            loaderViewState = LoaderViewState.LoaderViewStateLoaded,
            showRetryScreen = owner.isStarted
        )
    }
}
