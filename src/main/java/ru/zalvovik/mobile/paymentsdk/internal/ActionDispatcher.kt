package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.rx.internal.PublishSubject

/**
 * Forwards each label to the executor's handle and suspends until handle returns.
 */
internal class ActionDispatcher(
    val executor: EventHandler<
            PaymentSdkStore2.Intent2,
            PaymentSdkStore2.Placeholder,
            PaymentSdkStore2.State,
            SplashStoreFactory.SplashResult,
            PaymentSdkStore2.Label,
            >
) {
    /** Where [TextChangeForwarder] puts a text change; nothing reads it. */
    val eventSubject = PublishSubject<ActionDispatcherFeature.Event>()

    suspend fun dispatch(action: PaymentSdkStore2.Label) {
        executor.emit(action)
    }
}
