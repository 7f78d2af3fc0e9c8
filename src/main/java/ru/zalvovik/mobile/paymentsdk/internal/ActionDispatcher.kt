/*
 * Holds an EventHandler typed for the splash store and forwards each label to it through a
 * suspending call, next to a publish subject for feature events.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.rx.internal.PublishSubject

internal class ActionDispatcher(
    val executor: EventHandler<
            SplashStore.SplashIntent,
            SplashStore.Placeholder,
            SplashStore.State,
            SplashStoreFactory.SplashResult,
            SplashStore.Label,
            >
) {
    /** Where [TextChangeForwarder] puts a text change; nothing reads it. */
    val eventSubject = PublishSubject<ActionDispatcherFeature.Event>()

    suspend fun dispatch(action: SplashStore.Label) {
        executor.emit(action)
    }
}
