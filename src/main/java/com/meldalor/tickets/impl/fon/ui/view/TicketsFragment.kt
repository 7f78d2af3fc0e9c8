/*
 * A fragment for the tickets screen that wires views in createUi and feeds them from the view
 * model through a delegate built in onViewStateRestored. createUi must run first: it assigns every
 * lateinit view, the restriction widget, the footer delegate and the padding updater, and the
 * delegate callbacks then write into those fields. The delegate callbacks push ticket filters,
 * tickets, the support alert, the new-ticket button state and errors into those views. Both Epoxy
 * collections get the fragment itself as their callback. Internal members such as
 * onFilterSelected, editDraftTicket and onRetryCallback send user actions on to the view model or
 * the router.
 */
package com.meldalor.tickets.impl.fon.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import androidx.lifecycle.ViewModel

import com.airbnb.epoxy.EpoxyRecyclerView
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.data.Some
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.data.IErrorData
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.commons.payload.TicketPayload
import com.meldalor.core.commons.payload.TicketsPayload
import com.meldalor.core.impl.fon.ui.ContentViewPaddingUpdater
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleErrorWithContactsContentCreator
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.core.uikit.widgets.alert.AlertVO
import com.meldalor.core.uikit.widgets.alert.AlertWidget
import com.meldalor.footer.api.ui.IFooterViewDelegate
import com.meldalor.footer.impl.fon.ui.FooterViewDelegate
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.restrictions.api.fon.ui.agent.IRestrictionWidgetAgent
import com.meldalor.restrictions.api.fon.ui.widget.RestrictionWidgetContainer
import com.meldalor.restrictions.commons.util.LimitationsUtil
import com.meldalor.tickets.api.domain.TicketFilterPayload
import com.meldalor.tickets.api.ui.data.TicketTemplatesPayload
import com.meldalor.tickets.commons.ui.data.TicketsProblemStateAction
import com.meldalor.tickets.commons.ui.delegate.ITicketsViewDelegate
import com.meldalor.tickets.commons.ui.delegate.TicketsViewDelegate
import com.meldalor.tickets.impl.fon.R
import com.meldalor.tickets.impl.fon.ui.viewmodel.ITicketsViewModel
import com.meldalor.tickets.impl.fon.ui.viewmodel.TicketsViewModel

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlin.reflect.KClass

@AndroidEntryPoint
class TicketsFragment : Hilt_TicketsFragment<ITicketsViewModel>() {

    @Inject
    lateinit var restrictionAgent: IRestrictionWidgetAgent

    @Inject
    lateinit var sessionWatcher: ISessionController.Watcher

    @Inject
    lateinit var intentHandler: IIntentHandler

    /**
     * Read once from the arguments Bundle on first access. The cast to a non-null type throws if
     * no payload was stored, so the fragment must be built through instantiate.
     */
    val payload: TicketsPayload by lazy {
        requireArguments().getParcelable<TicketsPayload>(KEY_PAYLOAD) as TicketsPayload
    }

    private lateinit var rootContainer: ViewGroup
    internal lateinit var filterContainer: FrameLayout
    private lateinit var filtersRv: EpoxyRecyclerView
    internal lateinit var ticketsRcv: EpoxyRecyclerView
    internal lateinit var createNewTicketBtn: Button
    private lateinit var restrictionWidget: RestrictionWidgetContainer
    internal lateinit var supportAlertWidget: AlertWidget

    private lateinit var contentViewPaddingUpdater: ContentViewPaddingUpdater

    /**
     * Stays null until onViewStateRestored creates it, and is created again each time that
     * callback runs.
     */
    private var ticketsDelegate: ITicketsViewDelegate? = null
    internal var footerViewDelegate: IFooterViewDelegate? = null

    /**
     * Names the concrete view model class to create, while the generic parameter exposes it only
     * as ITicketsViewModel.
     */
    override val viewModelClass: KClass<out ViewModel> = TicketsViewModel::class

    override fun createUi(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.f_tickets, container, false)
        rootContainer = view.findViewById(R.id.root_container)

        filterContainer = view.findViewById(R.id.filter_container)
        filtersRv = view.findViewById(R.id.filters_rv)
        ticketsRcv = view.findViewById(R.id.tickets_rcv)
        createNewTicketBtn = view.findViewById(R.id.new_ticket_btn)

        restrictionWidget = view.findViewById(R.id.restriction_widget)

        supportAlertWidget = view.findViewById(R.id.support_alert_widget)
        (supportAlertWidget.layoutParams as FrameLayout.LayoutParams).apply {
            setMargins(leftMargin, supportAlertWidget.dip(8), rightMargin, bottomMargin)
        }

        // With no item animator, list rebuilds from withModels are applied without the default
        // item animations.
        ticketsRcv.itemAnimator = null
        createNewTicketBtn.setOnClickListener { createNewTicket() }

        // Must come after restrictionWidget is looked up, because the agent binds to that view.
        initRestrictionWidget()

        // Tied to viewLifecycleOwner, so the footer follows the view's lifecycle rather than the
        // fragment's.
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

        // Keeps the content padding of ticketsRcv in step with the listed widgets; the alert
        // widget is handled separately through updateTopPadding.
        contentViewPaddingUpdater = ContentViewPaddingUpdater(
            view,
            ticketsRcv,
            listOf(restrictionWidget, createNewTicketBtn)
        )

        return view
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Created here, after createUi has run, so the overridden callbacks can touch the lateinit
        // views and contentViewPaddingUpdater.
        ticketsDelegate = object : TicketsViewDelegate(viewModel) {

            override fun onTicketFiltersRetrieved(items: Optional<List<IViewObject>>) {
                when (items) {
                    is Some -> {
                        // Three cases decide the alert margin. A non-empty list shows the filter
                        // row and pushes the alert down to 52dp. An empty list or None hides the
                        // row and sets the margin back to 8dp.
                        if (items.value.isNotEmpty()) {
                            updateFilters(items.value)
                            (supportAlertWidget.layoutParams as FrameLayout.LayoutParams).apply {
                                setMargins(leftMargin, supportAlertWidget.dip(52), rightMargin, bottomMargin)
                            }
                        } else {
                            if (!filterContainer.isGone) filterContainer.visibility = View.GONE
                            (supportAlertWidget.layoutParams as FrameLayout.LayoutParams).apply {
                                setMargins(leftMargin, supportAlertWidget.dip(8), rightMargin, bottomMargin)
                            }
                        }
                    }
                    None -> {
                        if (!filterContainer.isGone) filterContainer.visibility = View.GONE
                        (supportAlertWidget.layoutParams as FrameLayout.LayoutParams).apply {
                            setMargins(leftMargin, supportAlertWidget.dip(8), rightMargin, bottomMargin)
                        }
                    }
                }
            }

            override fun onTicketsRetrieved(items: List<IViewObject>) {
                updateTickets(items)
            }

            override fun onAlertRetrieved(item: Optional<AlertVO>) {
                updateAlert(item)
                // Recomputes the top padding after updateAlert has changed the alert's visibility,
                // so the list is not covered by the alert or left with a gap.
                contentViewPaddingUpdater.updateTopPadding(listOf(supportAlertWidget), animate = false)
                if (supportAlertWidget.isVisible) {
                    // Bring the list back to the top so the newly shown alert is seen
                    ticketsRcv.postDelayed({ ticketsRcv.scrollToPosition(0) }, 100)
                }
            }

            override fun onNewTicketButtonVisibilityChanged(showTicketButton: Boolean) {
                createNewTicketBtn.run {
                    // Visibility is written only when it differs from the current state; true
                    // shows the button and false removes it from layout.
                    if (showTicketButton) {
                        if (!isVisible) visibility = View.VISIBLE
                    } else if (!isGone) {
                        visibility = View.GONE
                    }
                }
            }

            // Shows a dialog titled with R.string.err whose body is the error's UI description,
            // resolved with the current context.
            override fun onError(errorData: IErrorData) {
                router.obtainDialog(
                    SimpleErrorWithContactsContentCreator(
                        requireContext(),
                        IStringVO.Plain(errorData.getUiDescription(requireContext())),
                        DialogContentConfig.Builder()
                            .apply { setTitle(IStringVO.Resource(R.string.err)) }
                            .build()
                    )
                ).show()
            }
        }

        // Observation is scoped to the view lifecycle, so it stops when the view is destroyed.
        ticketsDelegate?.observe(viewLifecycleOwner)
    }

    private fun initRestrictionWidget() {
        // Configures the agent with the limitations check, the router and a modal screen role
        // before it is attached to the widget below.
        restrictionAgent.setup(
            LimitationsUtil::hasLimitations,
            router,
            ScreenRole.Modal(),
        )

        restrictionAgent.setupRestrictionWidget(
            restrictionWidget,
        )
    }

    internal fun updateFilters(items: List<IViewObject>) {
        // The filter row is made visible inside the model-building block, so it appears only when
        // filters are actually built.
        filtersRv.withModels {
            if (!filterContainer.isVisible) filterContainer.visibility = View.VISIBLE
            createSimpleTicketFiltersCollection(
                param = items,
                callback = this@TicketsFragment,
            )
        }
    }

    /**
     * Passes the selection to the view model, which is expected to emit new tickets and filters
     * through the delegate.
     */
    internal fun onFilterSelected(payload: TicketFilterPayload) {
        viewModel.selectFilter(payload)
    }

    internal fun updateTickets(items: List<IViewObject>) {
        // Rebuilds the whole ticket list from the given view objects on every emission.
        ticketsRcv.withModels {
            createTicketsCollection(
                param = items,
                callback = this@TicketsFragment,
            )
        }
    }

    internal fun updateAlert(item: Optional<AlertVO>) {
        // Some shows the widget and binds the alert data; None removes it from layout without
        // touching its last bound content.
        when (item) {
            is Some -> {
                if (!supportAlertWidget.isVisible) supportAlertWidget.visibility = View.VISIBLE
                supportAlertWidget.setViewObject(item.value)
            }
            is None -> if (!supportAlertWidget.isGone) supportAlertWidget.visibility = View.GONE
        }
    }

    private fun createNewTicket() {
        val currentSessionInfo = sessionWatcher.sessionInfo
        // A missing session or missing attributes counts as not blocked, so the flag defaults to
        // false.
        val createTicketBlocked = currentSessionInfo?.attributes?.createTicketBlocked ?: false
        router.openScreen(TicketTemplatesPayload.forThemes(createTicketBlocked))
    }

    /**
     * Uses the same blocked check as createNewTicket but opens the template screen for an existing
     * draft, identified by both ids.
     */
    internal fun editDraftTicket(ticketId: String, templateId: String) {
        val currentSessionInfo = sessionWatcher.sessionInfo
        val createTicketBlocked = currentSessionInfo?.attributes?.createTicketBlocked ?: false
        router.openScreen(
            TicketTemplatesPayload.forDraft(
                createTicketBlocked,
                ticketId,
                templateId
            )
        )
    }

    internal fun showPublishedTicket(ticketId: String) {
        // Opens the single-ticket screen for the given id.
        router.openScreen(TicketPayload(ticketId, true))
    }

    internal fun onRetryCallback(vo: ProblemStateVO) {
        // ACTION_NEW_REQUEST opens ticket creation, while any other problem-state action simply
        // asks the view model for tickets again.
        when (vo.action) {
            TicketsProblemStateAction.ACTION_NEW_REQUEST -> createNewTicket()
            else -> viewModel.requestTickets()
        }
    }

    companion object {

        private const val KEY_PAYLOAD = "payload"

        /**
         * Stores the payload under KEY_PAYLOAD, the same key the lazy payload property reads back.
         */
        fun instantiate(payload: TicketsPayload): TicketsFragment = TicketsFragment().apply {
            arguments = Bundle().apply { putParcelable(KEY_PAYLOAD, payload) }
        }
    }
}
