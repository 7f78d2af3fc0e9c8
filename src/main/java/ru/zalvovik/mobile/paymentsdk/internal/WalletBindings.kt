package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.extensions.coroutines.BindingsBuilder
import com.arkivanov.mvikotlin.extensions.coroutines.events
import kotlinx.coroutines.flow.map
import ru.zalvovik.mobile.paymentsdk.internal.core.ui.ext.BindingExtensions

/** While the screen is shown: the store's state on the view, its labels to the router (or the fragment's dialog). */
internal class WalletStartStopBindings(
    private val binder: WalletBinder,
    private val view: PaymentSummaryViewHolder,
    private val fragment: BaseRootFragment<*>,
) : (BindingsBuilder) -> Unit {
    override fun invoke(builder: BindingsBuilder) = with(builder) {
        BindingExtensions.stateOf(binder.store) bindTo view
        BindingExtensions.labels(binder.store) bindTo { label ->
            when (label) {
                WalletStore.Label.CloseScreen -> binder.router.back()
                is WalletStore.Label.OpenActions -> binder.router.replaceScreen(PaymentScreenState(label.paymentSummary))
                is WalletStore.Label.Error -> ErrorDialogShower(fragment).showError(label.behaviorError)
            }
        }
    }
}

/** While the screen exists: the view's events to the store. */
internal class WalletCreateDestroyBindings(
    private val view: PaymentSummaryViewHolder,
    private val binder: WalletBinder,
) : (BindingsBuilder) -> Unit {
    override fun invoke(builder: BindingsBuilder) = with(builder) {
        view.events.map { it } bindTo binder.store
    }
}
