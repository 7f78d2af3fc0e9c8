/*
 * A bindings block for MVIKotlin that binds the view's events to the intent sink's store, so each
 * emitted event reaches that store.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.extensions.coroutines.BindingsBuilder
import com.arkivanov.mvikotlin.extensions.coroutines.events

internal class SmsCodeEventsBinder(
    private val eventsSource: ScreenView,
    private val intentSink: EventsIntentSink
) : (BindingsBuilder) -> Unit {
    override fun invoke(bindingsBuilder: BindingsBuilder) {
        with(bindingsBuilder) {
            eventsSource.events bindTo intentSink.store
        }
    }

}
