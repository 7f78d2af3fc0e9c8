/*
 * Makes SignInStore by delegating the whole MVIKotlin Store interface to a store built from the
 * injected factory, initial state, executor factory and reducer.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.core.store.Store

/**
 * The delegate is created once at construction, so every call forwards to that single instance.
 */
internal class SignInStore(dependencies: SignInStoreDependencies) :
    SignInStoreContract,
    Store<SignInStoreContract.Intent, SignInStoreContract.State, SignInStoreContract.Label> by dependencies.storeFactory.create(
        name = "SignInStore",
        initialState = dependencies.initialState,
        executorFactory = dependencies.executorFactory,
        reducer = dependencies.reducer
    )
