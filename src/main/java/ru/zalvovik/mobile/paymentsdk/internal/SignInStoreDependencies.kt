package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.core.store.Executor
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.StoreFactory

/** What [SignInStore] is made from. */
internal class SignInStoreDependencies(
    val storeFactory: StoreFactory,
    val initialState: SignInStoreContract.State,
    val executorFactory: () -> Executor<SignInStoreContract.Intent, Unit, SignInStoreContract.State, SignInStoreContract.Message, SignInStoreContract.Label>,
    val reducer: Reducer<SignInStoreContract.State, SignInStoreContract.Message>,
)
