package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.core.store.Executor
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.StoreFactory

/**
 * What the Ym wallet store ([YmStoreWrapper]) is made from, and the state keeper it registers with
 * ([YmPaymentFragment]). The store's messages are whole states: the reducer takes the newest.
 */
internal class WebPaymentUiState(
    val storeFactory: StoreFactory,
    val initialState: YmWalletStore.State,
    val executor: () -> Executor<YmWalletStore.Action, Unit, YmWalletStore.State, YmWalletStore.State, YmWalletStore.Effect>,
    val reducer: Reducer<YmWalletStore.State, YmWalletStore.State>,
    val stateKeeper: ParcelableStateStorage,
)
