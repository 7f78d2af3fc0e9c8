/*
 * Holds the legal-info store, the dispatchers and the router for a view model, and subscribes
 * lifecycle callbacks built from the store once, during construction.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class LegalInfoStoreBinder(
        val dispatchers: DispatcherProvider,
        store: LegalInfoStore,
        val router: AppRouter
) : LifecycleViewModel<PaymentMviView2>() {

    val store: LegalInfoStore = store

    init {
        lifecycle.subscribe(ViewLifecycleCallbacks(store))
    }
}
