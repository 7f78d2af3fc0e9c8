// Stand-in for MVIKotlin 2.x (com.arkivanov.mvikotlin:mvikotlin), not served by Maven Central: StoreFactory.
package com.arkivanov.mvikotlin.core.store

interface StoreFactory {
    fun <Intent : Any, Action : Any, Result : Any, State : Any, Label : Any> create(
        name: String? = null,
        initialState: State,
        bootstrapper: Bootstrapper<Action>? = null,
        executorFactory: () -> Executor<Intent, Action, State, Result, Label>,
        reducer: Reducer<State, Result> = bypassReducer(),
    ): Store<Intent, State, Label>
}

/** The reducer of a store whose results leave its state as it is (the default of [StoreFactory.create]). */
fun <State, Result> bypassReducer(): Reducer<State, Result> = object : Reducer<State, Result> {
    override fun State.reduce(result: Result): State = this
}
