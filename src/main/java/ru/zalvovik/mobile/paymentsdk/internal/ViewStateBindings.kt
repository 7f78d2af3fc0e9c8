/*
 * When invoked with an MVIKotlin bindings builder, binds the store's view states to the screen
 * view and its labels to a BindingsBlock built from the view model and fragment.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.extensions.coroutines.BindingsBuilder
import ru.zalvovik.mobile.paymentsdk.internal.core.ui.ext.BindingExtensions

internal class ViewStateBindings(
    private val store: PhoneSignInViewModel,
    private val actor: ScreenMviView,
    private val fragment: BaseRootFragment<*>
) : (BindingsBuilder) -> Unit {
    override fun invoke(builder: BindingsBuilder) {
        with(builder) {
            BindingExtensions.viewStates(store.store) bindTo actor
            BindingExtensions.labels(store.store) bindTo BindingsBlock(store, fragment)
        }
    }
}
