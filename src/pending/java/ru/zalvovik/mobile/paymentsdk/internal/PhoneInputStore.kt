package ru.zalvovik.mobile.paymentsdk.internal

internal class PhoneInputStore(
    private val rootStore: RootStoreWrapper,
    private val dispatchers: DispatcherProvider,
    private val router: AppRouter,
) : LifecycleViewModel<ScreenView2>() {

    private companion object {
        const val STATE_NONE = 0
    }

    /**
     * Registers RootStoreLifecycleCallbacks on this view model's lifecycle once, when it is
     * constructed.
     */
    init {
        lifecycle.subscribe(RootStoreLifecycleCallbacks(rootStore))
    }
}
