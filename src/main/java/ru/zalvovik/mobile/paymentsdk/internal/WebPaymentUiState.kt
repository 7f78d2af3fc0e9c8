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
     * The store's messages: on Refresh ([SbpActionHandler]) the progress ends; the submit's progress
     * ([OnNextClickedIntentExecutor]); the chosen pocket ([PocketSelectionReducer]); the save switch ([ActionExecutor2]).
     */
    sealed class WebPaymentUiAction {
        object Reset : WebPaymentUiAction()

        data class ShowProgress(val isLoading: Boolean, val processingViewTitle: Int, val initParams: PaymentMethodState) : WebPaymentUiAction()

        data class PocketsUpdated(val pockets: List<YmItemWrapper>) : WebPaymentUiAction()

        data class SaveWalletChanged(val value: Boolean) : WebPaymentUiAction()
    }
}

/** The Ym store's executor as its Kotlin hooks ([OnNextClickedIntentExecutor], [PocketSelectionReducer]) get it. */
internal typealias YmHandler = EventHandler<in YmWalletStore.Action, *, YmWalletStore.State, WebPaymentUiState.WebPaymentUiAction, YmWalletStore.Effect>
