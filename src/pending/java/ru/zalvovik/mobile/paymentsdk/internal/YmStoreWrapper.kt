package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.core.store.Store

/**
 * Every Store call delegates to one store named "YmStore", created once when this wrapper is
 * constructed.
 */
internal class YmStoreWrapper(
    storeParams: WebPaymentUiState,
) : PaymentStore, Store<PaymentStore.Action, PaymentStore.State, PaymentStore.Effect> by storeParams.storeFactory.create(
    "YmStore",
    initialState = storeParams.initialState,
    executorFactory = storeParams.executor,
    reducer = storeParams.reducer,
)
