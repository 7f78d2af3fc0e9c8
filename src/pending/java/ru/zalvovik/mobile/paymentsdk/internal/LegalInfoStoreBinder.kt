package ru.zalvovik.mobile.paymentsdk.internal

internal class LegalInfoStoreBinder(
        private val dispatchers: DispatcherProvider,
        store: LegalInfoViewStoreImpl,
        private val router: AppRouter
) : LifecycleViewModel<PaymentMviView2>() {

    private val store: LegalInfoViewStore = store

    init {
        // Ties the store to this view model's lifecycle through ViewLifecycleCallbacks.
        lifecycle.subscribe(ViewLifecycleCallbacks(store))
    }
}
