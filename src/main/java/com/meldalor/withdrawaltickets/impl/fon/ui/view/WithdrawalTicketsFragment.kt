/*
 * Shows a user's withdrawal tickets in a list, with an optional strip of filters above it and a
 * button that opens a new withdrawal. createUi inflates the layout, binds the views, decorates the
 * ticket list and sets up the button. setupUi then builds the footer delegate and observes the
 * view model's items and filter state, and each emission rebuilds the matching Epoxy list.
 * createUi must run first, because setupUi and the observers use the lateinit views it assigns.
 * The fragment is passed to the model-building functions, and its public handlers either open
 * screens through the router or ask the view model to reload or filter.
 */
package com.meldalor.withdrawaltickets.impl.fon.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.airbnb.epoxy.EpoxyRecyclerView
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.ext.getColorAttr
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.addPayload
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.commons.ui.widget.itemdecorator.OverlayingItemDecorator
import com.meldalor.core.commons.ui.widget.itemdecorator.factory.SimpleFrameDrawableFactory
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.impl.fon.ui.widget.FilterType
import com.meldalor.footer.api.ui.IFooterViewDelegate
import com.meldalor.footer.impl.fon.ui.FooterViewDelegate
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.payments.api.ui.data.PaymentPayload
import com.meldalor.withdrawaltickets.api.ui.data.WithdrawalTicketPayload
import com.meldalor.withdrawaltickets.api.ui.data.WithdrawalTicketsPayload
import com.meldalor.withdrawaltickets.impl.fon.R
import com.meldalor.withdrawaltickets.impl.fon.ui.data.TicketsProblemStateAction
import com.meldalor.withdrawaltickets.impl.fon.ui.data.WithdrawalFiltersState
import com.meldalor.withdrawaltickets.impl.fon.ui.holder.TicketEpoxyModel
import com.meldalor.withdrawaltickets.impl.fon.ui.holder.TicketVO
import com.meldalor.withdrawaltickets.impl.fon.ui.model.WithdrawalFilterItem
import com.meldalor.withdrawaltickets.impl.fon.ui.viewmodel.IWithdrawalTicketsViewModel
import com.meldalor.withdrawaltickets.impl.fon.ui.viewmodel.WithdrawalTicketsViewModel
import com.google.android.material.button.MaterialButton
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.reflect.KClass

@AndroidEntryPoint
internal class WithdrawalTicketsFragment :
    HistoryFragment<IWithdrawalTicketsViewModel>() {

    /**
     * Used only to build the footer delegate in setupUi.
     */
    @Inject
    lateinit var intentHandler: IIntentHandler

    @Inject
    lateinit var appFeatures: IAppFeatures

    private lateinit var filterContainer: FrameLayout
    private lateinit var filtersRv: EpoxyRecyclerView
    private lateinit var ticketsRv: EpoxyRecyclerView
    private lateinit var newTicketBtn: MaterialButton

    /**
     * Stays null until setupUi runs, because it needs viewModel and viewLifecycleOwner.
     */
    private var footerViewDelegate: IFooterViewDelegate? = null

    /**
     * Names the concrete view model class, while the type parameter stays the interface.
     */
    override val viewModelClass: KClass<WithdrawalTicketsViewModel> = WithdrawalTicketsViewModel::class

    override fun createUi(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment attaches the returned view itself.
        val view = inflater.inflate(R.layout.f_requests, container, false)

        with(view) {
            filterContainer = findViewById(R.id.filter_container)
            filtersRv = findViewById(R.id.filters_rv)
            ticketsRv = findViewById(R.id.recycler_view)
            newTicketBtn = findViewById(R.id.new_request)
        }

        val linearLayoutManager = object : LinearLayoutManager(requireContext()) {}
        ticketsRv.apply {
            // Changes to the list's content do not resize the RecyclerView, so item updates skip a
            // full relayout.
            setHasFixedSize(true)
            layoutManager = linearLayoutManager
            // The frame factory gets two dp sizes, a themed grey colour and the model classes it
            // targets, which here are only TicketEpoxyModel.
            addItemDecoration(
                OverlayingItemDecorator(
                    SimpleFrameDrawableFactory(
                        requireContext().dip(4).toFloat(),
                        requireContext().getColorAttr(R.attr.color_grey_500_40),
                        requireContext().dip(1),
                        arrayOf(TicketEpoxyModel::class.java)
                    )
                )
            )
        }

        // Safe to read appFeatures here, since Hilt injects fields before the view is created.
        setupNewRequestButton(newTicketBtn)

        return view
    }

    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        // The second constructor argument is passed as null.
        footerViewDelegate = FooterViewDelegate(
            viewModel,
            null,
            router,
            rxScopeProvider,
            intentHandler,
            requireContext(),
            role,
            viewLifecycleOwner
        )

        // Each emission replaces the whole ticket list.
        viewModel.items.observe(viewLifecycleOwner) { items -> updateItems(items) }
        viewModel.filtersState.observe(viewLifecycleOwner, ::updateFilters)
    }

    private fun updateItems(items: List<IViewObject>) {
        // The new-request button is hidden while a problem state is shown
        when (items.firstOrNull()) {
            is ProblemStateVO ->
                if (!newTicketBtn.isGone) newTicketBtn.visibility = View.GONE
            else ->
                if (!newTicketBtn.isVisible) newTicketBtn.visibility = View.VISIBLE

        }

        // withModels rebuilds every model from items, and Epoxy diffs the result against the
        // previous build.
        ticketsRv.withModels {
            this@withModels.ticketsModels(items, this@WithdrawalTicketsFragment)
        }
    }

    private fun setupNewRequestButton(button: MaterialButton) {
        // The feature flag changes only the label; the click behaviour is the same either way.
        if (appFeatures.useBettingTermsV2) {
            button.setText(R.string.bets_operations_withdrawal_action_withdrawal)
        } else {
            button.setText(R.string.drawer_withdrawal)
        }

        button.setOnClickListener {
            // The callback calls viewModel.fetchData, so the list can reload when the router runs
            // it.
            router.openScreen(
                PaymentPayload.withdrawal()
            ) { viewModel.fetchData() }
        }
    }

    private fun updateFilters(state: WithdrawalFiltersState) {
        when (state) {
            is WithdrawalFiltersState.Shown -> {
                // Visibility is only set when it differs from the current value, which avoids
                // needless layout passes.
                if (!filterContainer.isVisible) filterContainer.visibility = View.VISIBLE
                filtersRv.withModels {
                    filtersModels(
                        state,
                        this@WithdrawalTicketsFragment
                    )
                }
            }
            is WithdrawalFiltersState.Hidden -> {
                // Only the container is hidden; filtersRv keeps its last models until the next
                // Shown state.
                if (!filterContainer.isGone) filterContainer.visibility = View.GONE
            }
        }
    }

    fun onRetryClickListener(vo: ProblemStateVO) {
        when (vo.action) {
            // This path opens the withdrawal screen without the reload callback that the
            // new-request button passes; any other action refetches at once.
            TicketsProblemStateAction.ACTION_REQUEST_WITHDRAWAL -> router.openScreen(PaymentPayload.withdrawal())
            else -> viewModel.fetchData()
        }
    }

    fun onTicketClickListener(ticketVO: TicketVO) {
        // Only the ticket id goes into the payload.
        router.openScreen(WithdrawalTicketPayload(ticketVO.id))
    }

    fun onDepositClickListener() {
        router.openScreen(PaymentPayload.deposit(fromScreen = PaymentPayload.DepositFromScreen.history))
    }

    fun onFilterSelected(filter: FilterType<*>) {
        // The payload must be a WithdrawalFilterItem; any other type throws ClassCastException.
        viewModel.selectFilter(filter.payload as WithdrawalFilterItem)
    }

    companion object {

        fun instantiate(payload: WithdrawalTicketsPayload): WithdrawalTicketsFragment {
            // addPayload returns the fragment itself, so the payload is attached before the
            // fragment is shown.
            return WithdrawalTicketsFragment().addPayload(payload)
        }
    }
}
