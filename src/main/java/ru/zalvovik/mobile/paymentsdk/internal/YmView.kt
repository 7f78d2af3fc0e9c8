package ru.zalvovik.mobile.paymentsdk.internal

import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.arkivanov.mvikotlin.extensions.coroutines.BindingsBuilder
import com.arkivanov.mvikotlin.extensions.coroutines.events
import kotlinx.coroutines.flow.map
import ru.zalvovik.mobile.paymentsdk.internal.core.ui.ext.BindingExtensions

/**
 * The Ym wallet screen's view: the payment's details, its announcement, the pockets (the list
 * [createAdapter] makes: a row each, the chosen one checked), the save-wallet switch when there is no pocket yet,
 * and the main button. Its events are the store's actions.
 */
internal class YmView(
    binding: () -> CpFragmentYmRedesignBinding,
) : ViewBindingMviView<CpFragmentYmRedesignBinding, YmWalletStore.State, YmWalletStore.Action>(binding) {

    private val adapter = createAdapter { dispatch(YmWalletStore.Action.ItemClicked(it)) }

    init {
        with(binding()) {
            topAppBar.setOnNavigationIconClickListener(SendCloseActionLambda(this@YmView))
            recyclerWallets.layoutManager = LinearLayoutManager(root.context)
            recyclerWallets.adapter = adapter
            savePocketSwitch.setOnCheckedListener(SaveCardToggleEmitter(this@YmView))
            mainButton.setOnClickListener { dispatch(YmWalletStore.Action.Submit) }
        }
    }

    override fun bindView(view: CpFragmentYmRedesignBinding, model: YmWalletStore.State) {
        with(view) {
            topAppBar.setNavigationIcon(model.navIcon)
            topAppBar.toolbar.setTitle(model.title)
            paymentDetails.bindPaymentDetails(model.paymentInfo)
            announcements.isVisible = model.showAnnouncements
            announcements.setDescription(model.announcementsText)
            adapter.items = model.ymItems
            switchGroup.isVisible = model.isSaveWalletVisible
            mainButton.setTitle(model.mainButtonText)
            mainButton.isEnabled = model.isNextButtonEnabled && !model.isLoading
            processingView.isVisible = model.isLoading
            processingView.setTitle(model.processingViewTitle)
        }
    }
}

/** While the screen is shown: the store's state on the view, its effects to the fragment. */
internal class YmStartStopBinding(
    private val presenter: PaymentPresenter,
    private val view: YmView,
) : (BindingsBuilder) -> Unit {
    override fun invoke(builder: BindingsBuilder) = with(builder) {
        BindingExtensions.stateOf(presenter.store) bindTo view
    }
}

/** While the screen exists: the view's events to the store. */
internal class YmCreateDestroyBinding(
    private val presenter: PaymentPresenter,
    private val view: YmView,
) : (BindingsBuilder) -> Unit {
    override fun invoke(builder: BindingsBuilder) = with(builder) {
        view.events.map { it } bindTo presenter.store
    }
}

