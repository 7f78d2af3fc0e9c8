package ru.zalvovik.mobile.paymentsdk.internal

/**
 * What [ServiceLifecycleCallbacks] disposes when its lifecycle is destroyed (the view model
 * [StoreController] subscribes it for its [ContentStoreImpl]); [PaymentEventLambda] puts a text change
 * as its [Action2.Input], and it types [CustomerInfoExecutor]'s store: intents [Action2], state
 * [State], labels [Result2].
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
