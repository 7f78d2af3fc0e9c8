/*
 * On construction, ties the store to this view model's lifecycle by subscribing a StoreLifecycle
 * wrapper around it.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class PaymentPresenter(
    val dispatchers: DispatcherProvider,
    val store: YmWalletStore,
    val router: AppRouter,
) : LifecycleViewModel<FormView>() {

    init {
        lifecycle.subscribe(
            StoreLifecycle(store),
        )
    }
}
