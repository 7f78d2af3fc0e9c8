/*
 * Binds the view's event stream to the intents' event mapper inside an MVIKotlin bindings builder.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.extensions.coroutines.BindingsBuilder
import com.arkivanov.mvikotlin.extensions.coroutines.events

internal class EventsBinding(
    private val store: BankAccountView,
    private val intents: BankAccountIntents
) : (BindingsBuilder) -> Unit {

    override fun invoke(builder: BindingsBuilder) = with(builder) {
        // The binding only takes effect once the surrounding bindings are started by their owner.
        store.events bindTo intents.eventMapper
    }
}
