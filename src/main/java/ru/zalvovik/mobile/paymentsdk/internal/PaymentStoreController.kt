/*
 * View model that, when created, subscribes lifecycle callbacks built from the given payment store
 * to its own lifecycle. It also keeps that store typed as BasePaymentStore.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class PaymentStoreController(
    store: PaymentStore,
    val dispatchers: DispatcherProvider,
    val router: AppRouter

) : LifecycleViewModel<BaseView>() {

    private val store: BasePaymentStore = store

    companion object {
        private const val STATE_VERSION = 0
    }

    init {
        lifecycle.subscribe(PaymentStoreLifecycleCallbacks(store))
    }
}
