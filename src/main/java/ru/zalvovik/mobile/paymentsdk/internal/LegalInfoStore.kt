package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store

/** The legal-info screen's store: it loads the rows once it starts. */
internal interface LegalInfoStore : Store<BackAction.PaymentStarted, BackAction.PaymentCompleted, BackAction.PaymentFailed>

/** A new store on the factory's initial state, reducer and executor. */
internal fun LegalInfoStoreFactory.create(): LegalInfoStore =
    object : LegalInfoStore,
        Store<BackAction.PaymentStarted, BackAction.PaymentCompleted, BackAction.PaymentFailed> by storeFactory.create(
            name = "LegalInfoStore",
            initialState = createInitialState(),
            bootstrapper = SimpleBootstrapper(BackAction.PaymentCancelled.Load),
            executorFactory = executorFactory,
            reducer = reducer,
        ) {}
