package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.core.lifecycle.Lifecycle

/**
 * The wallet screen's presenter ([WalletFragment]): the store lives as long as it and is disposed when it
 * is cleared; [router] takes the store's screen changes.
 */
internal class WalletBinder(
    val dispatchersProvider: DispatcherProvider,
    val store: WalletStore,
    val router: AppRouter,
) : LifecycleViewModel<PaymentMviView2>() {

    init {
        lifecycle.subscribe(
            object : Lifecycle.Callbacks {
                override fun onDestroy() = store.dispose()
            },
        )
    }
}
