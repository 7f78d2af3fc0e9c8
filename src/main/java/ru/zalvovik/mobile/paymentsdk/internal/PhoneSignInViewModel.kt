/*
 * Ties the SignInStore to this view model's lifecycle by subscribing StoreLifecycleCallbacks at
 * construction.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class PhoneSignInViewModel(
    val dispatchers: DispatcherProvider,
    val store: SignInStore,
    val router: AppRouter,
) : LifecycleViewModel<ScreenMviView>() {

    init {
        lifecycle.subscribe(StoreLifecycleCallbacks(store))
    }

}
