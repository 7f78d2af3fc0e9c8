package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.extensions.coroutines.BindingsBuilder
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states

/**
 * RootActivity's bindings (from create to destroy): the root store's state goes to the view, the
 * view's events to the store, and the store's labels (open the splash, in a bottom sheet or full
 * screen) to [StateEffectHandler], which routes them through the binder's router.
 */
internal class RootViewBindings(
    private val binder: PhoneInputStore,
    private val view: ScreenView2,
) : (BindingsBuilder) -> Unit {

    override fun invoke(builder: BindingsBuilder) {
        with(builder) {
            binder.rootStore.states bindTo view
            view.events bindTo binder.rootStore
            binder.rootStore.labels bindTo StateEffectHandler(binder)
        }
    }
}
