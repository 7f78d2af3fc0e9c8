package ru.zalvovik.mobile.paymentsdk.internal

/**
 * The status screen's view model: the status store for one shown status, the dispatchers its
 * bindings run on and the router its labels go through. The store lives as long as this view model.
 */
internal class StatusBinder(
    val store: StatusStore,
    val dispatchers: DispatcherProvider,
    val router: AppRouter,
) : LifecycleViewModel<LoadingView>() {

    init {
        lifecycle.subscribe(ComponentLifecycle(store))
    }
}
