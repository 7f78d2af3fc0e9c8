/*
 * Wires the bank store into the UI inside an MVIKotlin bindings builder: store states go to the
 * view model, and labels go to a BankLabelHandler holding the same binder and the fragment
 * callback.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.extensions.coroutines.BindingsBuilder
import ru.zalvovik.mobile.paymentsdk.internal.core.ui.ext.BindingExtensions

internal class BankBindings(
    private val bankStore: WalletBinder,
    private val viewModel: PaymentSummaryViewHolder,
    private val callback: BaseRootFragment<*>
) : (BindingsBuilder) -> Unit {
    override fun invoke(builder: BindingsBuilder) {
        with(builder) {
            BindingExtensions.states(bankStore.store) bindTo viewModel
            BindingExtensions.labels(bankStore.store) bindTo BankLabelHandler(bankStore, callback)
        }
    }
}
