package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.extensions.coroutines.BindingsBuilder
import ru.zalvovik.mobile.paymentsdk.internal.core.ui.ext.labelFlow
import ru.zalvovik.mobile.paymentsdk.internal.core.ui.ext.stateFlow

/**
 * Wires the store to the screen: states go to the view model, labels to a BankLabelHandler built
 * with the same store and callback.
 */
internal class BankBindings(
    private val bankStore: BankStore,
    private val viewModel: BankViewModel,
    private val callback: BaseRootFragment<*>
) : (BindingsBuilder) -> Unit {
    override fun invoke(builder: BindingsBuilder) {
        with(builder) {
            bankStore.store.stateFlow() bindTo viewModel
            bankStore.store.labelFlow() bindTo BankLabelHandler(bankStore, callback)
        }
    }
}
