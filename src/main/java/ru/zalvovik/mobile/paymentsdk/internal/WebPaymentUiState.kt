package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.core.store.Executor
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.StoreFactory

/**
 * What the Ym wallet store ([YmStoreWrapper]) is made from, and the state keeper it registers with
 * ([YmPaymentFragment]). The store's messages are [WebPaymentUiAction]s.
 */
internal class WebPaymentUiState(
    val storeFactory: StoreFactory,
    val initialState: YmWalletStore.State,
    val executor: () -> Executor<YmWalletStore.Action, Unit, YmWalletStore.State, WebPaymentUiState.WebPaymentUiAction, YmWalletStore.Effect>,
    val reducer: Reducer<YmWalletStore.State, WebPaymentUiState.WebPaymentUiAction>,
    val stateKeeper: ParcelableStateStorage,
) {

    /**
     * The store's messages: a whole new state ([YmWalletExecutor]), the save switch ([ActionExecutor2]) or, on
     * Refresh ([SbpActionHandler]), the progress ends.
     */
    sealed class WebPaymentUiAction {
        object Reset : WebPaymentUiAction()

        data class SaveWalletChanged(val value: Boolean) : WebPaymentUiAction()

        data class StateChanged(val state: YmWalletStore.State) : WebPaymentUiAction()
    }
}
