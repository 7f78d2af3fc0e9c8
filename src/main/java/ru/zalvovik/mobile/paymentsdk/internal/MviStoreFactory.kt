/*
 * StoreFactory singleton that builds every store as an MviStore, handing over the initial state,
 * bootstrapper, executor factory and reducer as given.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.core.store.Bootstrapper
import com.arkivanov.mvikotlin.core.store.Executor
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory

object MviStoreFactory : StoreFactory {

    /**
     * The name argument is not forwarded, so stores made here carry no name. The executor factory
     * is passed on without being invoked, so this call creates no executor.
     */
    override fun <Intent : Any, Action : Any, Result : Any, State : Any, Label : Any> create(
        name: String?,
        initialState: State,
        bootstrapper: Bootstrapper<Action>?,
        executorFactory: () -> Executor<Intent, Action, State, Result, Label>,
        reducer: Reducer<State, Result>,
    ) : Store<Intent, State, Label> =
        MviStore(
            initialState = initialState,
            bootstrapper = bootstrapper,
            executorFactory = executorFactory,
            reducer = reducer
        )
}
