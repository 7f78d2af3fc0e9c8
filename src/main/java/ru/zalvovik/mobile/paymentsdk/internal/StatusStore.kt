/*
 * Creates a store named StatusStore from the factory's store factory, using the factory's initial
 * state, a splash bootstrapper built on its dispatchers, and its executor factory. Every Store
 * call on this class is delegated to that created store.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.core.store.Store

internal class StatusStore(
    statusFactory: PaymentStatusStoreFactory,
) : PaymentSdkStore,
    Store<PaymentSdkStore.Intent, PaymentSdkStore.State, PaymentSdkStore.Label> by statusFactory.storeFactory.create(
        name = "StatusStore",
        initialState = statusFactory.buildState(),
        bootstrapper = SplashBootstrapper(statusFactory.dispatchers),
        executorFactory = statusFactory.storeProvider,
    )
