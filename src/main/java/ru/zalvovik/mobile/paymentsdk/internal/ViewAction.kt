package ru.zalvovik.mobile.paymentsdk.internal

/**
 * Written from the first commit's [ServiceLifecycleCallbacks], which disposes it when its lifecycle
 * is destroyed (the view model [StoreController] subscribes it for its [ContentStoreImpl]).
 */
internal interface ViewAction {
    fun dispose()
}
