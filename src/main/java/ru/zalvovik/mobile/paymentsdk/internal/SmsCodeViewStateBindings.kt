package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.extensions.coroutines.BindingsBuilder
import ru.zalvovik.mobile.paymentsdk.internal.core.ui.ext.BindingExtensions

internal class SmsCodeViewStateBindings(
    private val store: EventsIntentSink,
    private val feature: ScreenView,
    private val bindings: BaseRootFragment<ScreenView>
) : (BindingsBuilder) -> Unit {
    /**
     * State from store.store renders into feature, and labels go to StoreBindingAction together
     * with the root fragment.
     */
    override fun invoke(builder: BindingsBuilder) {
        with(builder) {
            BindingExtensions.stateOf(store.store) bindTo
                feature
            BindingExtensions.labelsOf(store.store) bindTo
                StoreBindingAction(store, bindings)
        }
    }
}
