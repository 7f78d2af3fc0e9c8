package ru.zalvovik.mobile.paymentsdk.internal

internal class PaymentPresenter(
    private val dispatchers: Dispatchers2,
    private val store: PaymentStore4,
    private val router: AppRouter,
) : BaseViewModel2<FormView>() {

    /**
     * Subscribes the store to this view model's lifecycle as soon as it is constructed.
     */
    init {
        lifecycle.subscribe(
            StoreLifecycle(store),
        )
    }
}
