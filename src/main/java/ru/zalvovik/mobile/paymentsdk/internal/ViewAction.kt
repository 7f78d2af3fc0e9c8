package ru.zalvovik.mobile.paymentsdk.internal

/**
 * What [ServiceLifecycleCallbacks] disposes when its lifecycle is destroyed (the view model
 * [StoreController] subscribes it for its [ContentStoreImpl]); [PaymentEventLambda] puts a text change
 * as its [Intent.Input], and it types [CustomerInfoExecutor]'s store: intents [Intent], state
 * [State], labels [Label].
 */
internal interface ViewAction {
    fun dispose()

    sealed class Intent {
        data class Input(val text: String) : Intent()
    }

    class State

    sealed class Label {
        /** The status screen of [params] replaces the form. */
        data class ShowStatus(val params: StatusParams) : Label()
    }
}
