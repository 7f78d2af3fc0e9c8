/*
 * Serves as an MVIKotlin bindings block that wires one store into a fragment. Store states render
 * into the loading view. Store labels go to a FragmentBindingAction, which also gets the holder
 * and the fragment. Both streams read the same store.store.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import androidx.fragment.app.Fragment
import com.arkivanov.mvikotlin.extensions.coroutines.BindingsBuilder
import ru.zalvovik.mobile.paymentsdk.internal.core.ui.ext.BindingExtensions

internal class FragmentBindingsConfigurator(
    private val store: StatusBinder,
    private val dataSource: LoadingView,
    private val fragment: Fragment
) : (BindingsBuilder) -> Unit {

    override fun invoke(builder: BindingsBuilder) {
        with(builder) {
            BindingExtensions.stateOf(store.store) bindTo dataSource
            BindingExtensions.labelsOf(store.store) bindTo FragmentBindingAction(store, fragment)
        }
    }
}
