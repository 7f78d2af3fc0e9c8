/*
 * Wires an MVIKotlin binding when invoked as a builder lambda. The store's states go to the given
 * MviView, and its labels go to an EmailBindingEffect that routes through the same
 * StoreRouterHost.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.core.view.MviView
import com.arkivanov.mvikotlin.extensions.coroutines.BindingsBuilder

import ru.zalvovik.mobile.paymentsdk.internal.core.ui.ext.BindingExtensions

internal class EmailBindingsConfigurator(
    private val state: StoreRouterHost,
    private val handler: MviView<SplashStore.State, *>
) : (BindingsBuilder) -> Unit {

    override fun invoke(builder: BindingsBuilder) {
        with(builder) {
            BindingExtensions.states(store = state.store) bindTo handler

            BindingExtensions.labels(store = state.store) bindTo EmailBindingEffect(routing = state)
        }
    }
}
