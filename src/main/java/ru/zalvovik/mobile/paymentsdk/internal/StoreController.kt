/*
 * On creation it subscribes ServiceLifecycleCallbacks built from the content store to its
 * lifecycle, and it exposes the router to callers.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class StoreController(
    private val dispatchers: DispatcherProvider,
    store: ContentStoreImpl,
    val router: AppRouter,
): LifecycleViewModel<ContentMviView>() {
    private val store: ContentStore = store

    init {
        lifecycle.subscribe(
            ServiceLifecycleCallbacks(
                store,
            )
        )
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
