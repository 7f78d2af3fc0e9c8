/*
 * Forwards the wallet view's events to its store for the screen's create-to-destroy span.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.extensions.coroutines.BindingsBuilder
import com.arkivanov.mvikotlin.extensions.coroutines.events
import kotlinx.coroutines.flow.map

/** While the screen exists: the view's events to the store. */
internal class WalletCreateDestroyBindings(
    private val view: PaymentSummaryViewHolder,
    private val binder: WalletBinder,
) : (BindingsBuilder) -> Unit {
    override fun invoke(builder: BindingsBuilder) = with(builder) {
        // The identity map passes each event to the store unchanged.
        view.events.map { it } bindTo binder.store
    }
}
