/*
 * A view model that holds a store, dispatchers and a router, and ties the store to its own
 * lifecycle through ControllerLifecycle.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class StoreRouterHost constructor(
    val store: SplashStore,
    val dispatchers: DispatcherProvider,
    val router: AppRouter
) : LifecycleViewModel<ViewContract>() {

    init {
        lifecycle.subscribe(ControllerLifecycle(store))
    }

    companion object {

        const val version = 0
    }
}
