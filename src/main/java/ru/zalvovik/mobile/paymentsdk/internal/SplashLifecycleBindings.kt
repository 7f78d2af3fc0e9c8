package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.core.view.MviView
import com.arkivanov.mvikotlin.extensions.coroutines.BindingsBuilder
import com.arkivanov.mvikotlin.extensions.coroutines.events
import kotlinx.coroutines.flow.filterIsInstance

/**
 * The splash's bindings from create to destroy: what the user does on the splash (back, cancel,
 * a Mir Pay result) goes to the splash store as its intents.
 */
internal class SplashLifecycleBindings(
    private val host: StoreRouterHost,
    private val view: MviView<*, *>,
) : (BindingsBuilder) -> Unit {

    override fun invoke(builder: BindingsBuilder) {
        with(builder) {
            view.events.filterIsInstance<SplashStore.SplashIntent>() bindTo host.store
        }
    }
}
