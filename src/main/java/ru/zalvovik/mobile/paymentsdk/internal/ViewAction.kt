package ru.zalvovik.mobile.paymentsdk.internal

/**
 * Written from the first commit's [ServiceLifecycleCallbacks], which disposes it when its lifecycle
 * is destroyed (the view model [StoreController] subscribes it for its [ContentStoreImpl]), and from
 * [PaymentEventLambda], which puts a text change as its [Action2.Input], and [CustomerInfoExecutor],
 * whose store it types: intents [Action2], state [State], labels [Result2].
 */
internal interface ViewAction {
    fun dispose()

    sealed class Action2 {
        data class Input(val text: String) : Action2()
    }

    class State

    sealed class Result2 {
        /** The status screen of [params] replaces the form. */
        data class ShowStatus(val params: StatusParams) : Result2()
    }
}
