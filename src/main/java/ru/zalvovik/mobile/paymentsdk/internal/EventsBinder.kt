/*
 * Wires view events into the store: invoking this with a bindings builder adds a single binding.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.extensions.coroutines.BindingsBuilder
import com.arkivanov.mvikotlin.extensions.coroutines.events

internal class EventsBinder(
    private val eventsView: PaymentMviView,
    private val store: StoreBinder,
) : (BindingsBuilder) -> Unit {
    override fun invoke(builder: BindingsBuilder) = with(builder) {
        // bindTo only registers the link, so events flow once the builder's bindings are started.
        eventsView.events.bindTo(store.eventsConsumer)
    }
}
