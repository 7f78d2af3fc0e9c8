/*
 * View model holding a store, dispatchers and router. At construction it subscribes lifecycle
 * callbacks built from the store.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class StorePresenter(
    val dispatchers: DispatcherProvider,
    store: TinkoffPayStore,
    val router: AppRouter
) : LifecycleViewModel<DetailsMviView>() {

    val store: TinkoffPayStore = store

    init {
        lifecycle
            .subscribe(DisposableLifecycleCallbacks(store))
    }
}
