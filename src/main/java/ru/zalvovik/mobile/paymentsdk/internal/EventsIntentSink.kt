package ru.zalvovik.mobile.paymentsdk.internal

/**
 * The SMS-code screen's view model (as [SmsCodeViewStateBindings] and
 * [SmsCodeEventsBinder] use it): its store, the dispatchers its bindings run on and the router
 * its labels go through. The store lives as long as this view model ([SmsConfirmationStoreLifecycleCallbacks] disposes
 * it).
 */
internal class EventsIntentSink(
    val store: SmsConfirmationStoreImpl,
    val dispatchers: DispatcherProvider,
    val router: AppRouter,
) : LifecycleViewModel<ScreenView>() {

    init {
        lifecycle.subscribe(SmsConfirmationStoreLifecycleCallbacks(store))
    }
}
