/*
 * Builds the bank account store once, at construction, and exposes it as BankAccountState.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.core.store.Store

/**
 * Every Store call is delegated to an MVIKotlin store named BankAccountStore, whose initial state,
 * reducer and executor all come from the same factory.
 */
internal class BankAccountStoreImpl(
    factory: BankAccountStoreFactory
) : BankAccountState,
    Store<BankAccountState.BankAccountAction, BankAccountState.BankAccountViewState, BankAccountState.BankAccountEffect> by BankAccountStoreFactory.getStoreFactory(
        factory
    ).create(
        name = "BankAccountStore",
        initialState = BankAccountStoreFactory.buildState(factory),
        reducer = BankAccountStoreFactory.getReducer(factory),
        executorFactory = BankAccountStoreFactory.getExecutorFactory(factory)
    )
