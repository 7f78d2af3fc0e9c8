package ru.zalvovik.mobile.paymentsdk.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.arkivanov.mvikotlin.extensions.coroutines.BindingsBuilder
import com.arkivanov.mvikotlin.extensions.coroutines.events
import kotlinx.coroutines.flow.map
import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.core.ui.ext.BindingExtensions

/**
 * The Ym wallet screen's view: the payment's details, its announcement, the pockets (a row each,
 * [PocketRowInflater]; the chosen one checked), the save-wallet switch when there is no pocket yet,
 * and the main button. Its events are the store's actions.
 */
internal class YmView(
    binding: () -> CpFragmentYmRedesignBinding,
) : ViewBindingMviView<CpFragmentYmRedesignBinding, YmWalletStore.State, YmWalletStore.Action>(binding) {

    private val adapter = PocketsAdapter()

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
            adapter.submit(model.ymItems)
            switchGroup.isVisible = model.isSaveWalletVisible
            mainButton.setTitle(model.mainButtonText)
            mainButton.isEnabled = model.isNextButtonEnabled && !model.isLoading
            processingView.isVisible = model.isLoading
            processingView.setTitle(model.processingViewTitle)
        }
    }

    private inner class PocketsAdapter : RecyclerView.Adapter<PocketHolder>() {
        private var items: List<YmItemWrapper> = emptyList()

        fun submit(newItems: List<YmItemWrapper>) {
            if (newItems != items) {
                items = newItems
                notifyDataSetChanged()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            PocketHolder(PocketRowInflater(LayoutInflater.from(parent.context), parent))

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: PocketHolder, position: Int) {
            val item = items[position]
            with(holder.binding.row) {
                title = item.pocket.pocketName
                if (item.selected) setRightIcon(R.drawable.cp_ic_check_rounded) else iconRight = null
                setOnClickListener { dispatch(YmWalletStore.Action.ItemClicked(item)) }
            }
        }
    }

    private class PocketHolder(val binding: DataRowBinding) : RecyclerView.ViewHolder(binding.row)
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

