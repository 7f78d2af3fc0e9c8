/*
 * Starts the splash store by dispatching a single Idle action on the main dispatcher when the
 * MVIKotlin store bootstraps.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.extensions.coroutines.SuspendBootstrapper

internal class SplashBootstrapper(
    dispatchersProvider: DispatcherProvider,
) : SuspendBootstrapper<PaymentSdkStore.ViewAction>(dispatchersProvider.mainDispatcher) {
    override suspend fun bootstrap() {
        dispatch(PaymentSdkStore.ViewAction.Idle)
    }
}
