/*
 * Holds the phone input screen's root store and, on creation, subscribes a lifecycle adapter
 * wrapping it.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class PhoneInputStore(
    val rootStore: RootStoreWrapper,
    val dispatchers: DispatcherProvider,
    val router: AppRouter,
) : LifecycleViewModel<RootView>() {

    private companion object {
        const val STATE_NONE = 0
    }

    init {
        lifecycle.subscribe(LifecycleCallbacksAdapter(rootStore))
    }
}
