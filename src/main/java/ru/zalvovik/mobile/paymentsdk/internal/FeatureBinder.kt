/*
 * Binds a feature store to its consumers. Store state feeds the intent sink, and labels taken from
 * that same state go to ActionBindings, built from the store and the root fragment.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.extensions.coroutines.BindingsBuilder
import ru.zalvovik.mobile.paymentsdk.internal.core.ui.ext.BindingExtensions

internal class FeatureBinder(
    private val store: FeatureStore,
    private val intentSink: IntentSink,
    private val dependencies: BaseRootFragment<*>,
) : (BindingsBuilder) -> Unit {

    override fun invoke(builder: BindingsBuilder) {
        with(builder) {
            BindingExtensions.stateOf(store.state) bindTo intentSink
            BindingExtensions.labelsOf(store.state) bindTo ActionBindings(store, dependencies)
        }
    }
}
