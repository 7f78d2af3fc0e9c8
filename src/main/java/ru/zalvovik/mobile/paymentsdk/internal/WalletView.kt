package ru.zalvovik.mobile.paymentsdk.internal

import androidx.core.view.isVisible
import com.arkivanov.mvikotlin.extensions.coroutines.BindingsBuilder
import com.arkivanov.mvikotlin.extensions.coroutines.events
import kotlinx.coroutines.flow.map
import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.core.ui.ext.BindingExtensions

/**
 * The wallet screen's view: the payment's details, its announcement, the wallet's pocket, the notice of a
 * short balance and the main button. Its events are the store's intents.
 */
internal class WalletView(
    binding: () -> CpFragmentWalletRedesignBinding,
) : ViewBindingMviView<CpFragmentWalletRedesignBinding, WalletStore.State, WalletStore.Intent>(binding) {

    init {
        with(binding()) {
            topAppBar.setOnNavigationIconClickListener { dispatch(WalletStore.Intent.Back) }
            mainButton.setOnClickListener { dispatch(WalletStore.Intent.Pay) }
        }
    }

    override fun bindView(view: CpFragmentWalletRedesignBinding, model: WalletStore.State) {
        with(view) {
            topAppBar.setNavigationIcon(R.drawable.cp_ic_arrow_left_back)
            topAppBar.toolbar.setTitle(model.title)
            paymentDetails.bindPaymentDetails(model.paymentInfo)
            announcements.isVisible = model.announcementsText.isNotBlank()
            announcements.setDescription(model.announcementsText)
            pocket.title = model.pocketName
            descriptionNotification.isVisible = model.notEnoughMoney
            descriptionNotification.setDescription(
                descriptionNotification.resources.getString(R.string.cp_zalvovik_wallet_description_refill_not_enough_money),
            )
            mainButton.setTitle(model.mainButtonText)
            mainButton.isEnabled = !model.isLoading
            processingView.isVisible = model.isLoading
            processingView.setTitle(R.string.cp_payment_processing_payment)
        }
    }
}

/** While the screen is shown: the store's state on the view, its labels to the router (or the fragment's dialog). */
internal class WalletStartStopBindings(
    private val binder: WalletBinder,
    private val view: WalletView,
    private val fragment: BaseRootFragment<*>,
) : (BindingsBuilder) -> Unit {
    override fun invoke(builder: BindingsBuilder) = with(builder) {
        BindingExtensions.stateOf(binder.store) bindTo view
        BindingExtensions.labels(binder.store) bindTo { label ->
            when (label) {
                WalletStore.Label.Close -> binder.router.back()
                is WalletStore.Label.OpenActions -> binder.router.replaceScreen(PaymentScreenState(label.paymentSummary))
                is WalletStore.Label.Error -> ErrorDialogShower(fragment).showError(label.behaviorError)
            }
        }
    }
}

/** While the screen exists: the view's events to the store. */
internal class WalletCreateDestroyBindings(
    private val view: WalletView,
    private val binder: WalletBinder,
) : (BindingsBuilder) -> Unit {
    override fun invoke(builder: BindingsBuilder) = with(builder) {
        view.events.map { it } bindTo binder.store
    }
}
