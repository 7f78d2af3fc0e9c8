/*
 * Ties a bank-account store to this view model's lifecycle by subscribing a disposer for it as
 * soon as the binder is built.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class BankAccountStoreBinder(
    private val store: BankAccountStoreImpl,
    private val dispatchers: DispatcherProvider,
    private val router: AppRouter
) : LifecycleViewModel<PaymentMviView>() {

    companion object {
        const val INITIAL_VALUE = 0
    }

    init {
        lifecycle.subscribe(ViewLifecycleDisposer(store))
    }

}
