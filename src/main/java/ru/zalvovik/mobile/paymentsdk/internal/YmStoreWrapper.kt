/*
 * Implements YmWalletStore by delegating to a store named "YmStore", created once at construction
 * from the given state's factory, initial state, executor and reducer.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.core.store.Store

internal class YmStoreWrapper(
    storeParams: WebPaymentUiState,
) : YmWalletStore, Store<YmWalletStore.Action, YmWalletStore.State, YmWalletStore.Effect> by storeParams.storeFactory.create(
    name = "YmStore",
    initialState = storeParams.initialState,
    executorFactory = storeParams.executor,
    reducer = storeParams.reducer,
)
