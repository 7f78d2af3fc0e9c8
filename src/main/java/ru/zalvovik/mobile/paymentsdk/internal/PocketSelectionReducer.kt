/*
 * On ItemClicked, dispatches the pocket list again with the clicked item selected and every other
 * item cleared; all other actions are ignored.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.YmWalletStore as PaymentStore

internal class PocketSelectionReducer :
    IntentExecutor<PaymentStore.Action, PaymentStore.State, WebPaymentUiState.WebPaymentUiAction, PaymentStore.Effect> {
    override suspend fun execute(eventHandler: YmHandler, action: PaymentStore.Action) = with(eventHandler) {
        when (action) {
            is PaymentStore.Action.ItemClicked -> {
                // Selection uses ==, so every entry equal to the clicked one is marked: with items
                // A, B and C and B clicked, the flags become false, true, false.
                dispatch(
                    WebPaymentUiState.WebPaymentUiAction.PocketsUpdated(
                        pockets = state.ymItems.map { wrapper ->
                            wrapper.copy(
                                selected = wrapper == action.ymItem
                            )
                        }
                    )
                )
            }

            else -> Unit
        }
    }
}
