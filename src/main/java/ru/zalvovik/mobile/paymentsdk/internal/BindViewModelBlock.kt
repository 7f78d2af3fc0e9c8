/*
 * A binding block that, inside a BindingsBuilder, routes the root store's labels to a handler and
 * sends the view's events back into that same store as intents.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.extensions.coroutines.BindingsBuilder
import com.arkivanov.mvikotlin.extensions.coroutines.events

import ru.zalvovik.mobile.paymentsdk.internal.core.ui.ext.BindingExtensions

internal class BindViewModelBlock(
    private val phoneInputStore: PhoneInputStore,
    phoneInputView: ScreenViewImpl
) : (BindingsBuilder) -> Unit {

    /**
     * The ScreenViewImpl is held only through its RootView type, and only its event stream is used
     * below.
     */
    private val view: RootView = phoneInputView

    override fun invoke(builder: BindingsBuilder) {
        // Each label builds a new StateEffectHandler around the store, so no handler instance
        // carries anything over from one label to the next.
        with(builder) {
            // Labels from the store go to StateEffectHandler.
            BindingExtensions.labels(phoneInputStore.rootStore) bindTo { label ->
                StateEffectHandler(phoneInputStore)(label)
            }
            view.events bindTo phoneInputStore.rootStore
        }
    }
}
