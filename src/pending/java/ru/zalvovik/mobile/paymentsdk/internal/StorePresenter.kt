package ru.zalvovik.mobile.paymentsdk.internal

internal class StorePresenter(
    val dispatchers: DispatcherProvider,
    store: TinkoffPayStore,
    val router: AppRouter
) : BaseViewModel2<DetailsMviView>() {

    val store: TinkoffPayStoreApi = store

    /**
     * Subscribes once, when the object is built.
     */
    init {
        observeEvents()
            .subscribe(DisposableLifecycleCallbacks(store))
    }
}
