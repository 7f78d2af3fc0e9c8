package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.extensions.coroutines.BindingsBuilder
import ru.zalvovik.mobile.paymentsdk.internal.core.ui.ext.actionsOf
import ru.zalvovik.mobile.paymentsdk.internal.core.ui.ext.stateOf

internal class FeatureBinder(
    private val store: FeatureStore,
    private val intentSink: IntentSink,
    private val dependencies: BaseRootFragment<*>,
) : (BindingsBuilder) -> Unit {

    /**
     * State feeds the intent sink. Actions taken from the same state go to ActionBindings, which
     * receives the fragment as dependencies.
     */
    override fun invoke(builder: BindingsBuilder) {
        with(builder) {
            stateOf(store.state) bindTo intentSink
            actionsOf(store.state) bindTo ActionBindings(store, dependencies)
        }
    }
}
