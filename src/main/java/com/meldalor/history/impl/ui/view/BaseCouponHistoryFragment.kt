/*
 * Coupon-history screen base that inflates a layout with a filter strip, a restriction widget and
 * a coupon list, then binds them to the view model. createUi builds the views and a scroll
 * listener that hides the filters; setupUi must run afterwards because it uses contentRv and
 * restrictionWidget. The view model's LiveData streams drive the render methods, which rebuild
 * Epoxy models, and one-shot events open screens or dialogs through the router. The fragment
 * itself is handed to the model builders, and its public handlers send clicks back to the view
 * model or the router.
 */
package com.meldalor.history.impl.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyRecyclerView
import com.solrerix.betsoperationswithdrawal.api.ui.data.BetsOperationsWithdrawalPayload
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.impl.fon.ui.ContentViewPaddingUpdater
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleMessageContentCreator
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment
import com.meldalor.core.impl.fon.ui.widget.FilterType
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.event.api.ui.data.EventPayload
import com.meldalor.feature.systempush.api.delegate.ISystemPushSettingsDialogViewDelegate
import com.meldalor.footer.api.ui.IFooterViewDelegate
import com.meldalor.footer.impl.fon.ui.FooterViewDelegate
import com.meldalor.history.api.domain.CouponHistoryFilterPayload
import com.meldalor.history.api.domain.model.CouponHistoryOutgoingUiEvent
import com.meldalor.history.api.ui.event.CouponHistoryIncomingUiEvent
import com.meldalor.history.commons.ui.CouponHistoryFilterState
import com.meldalor.history.impl.R
import com.meldalor.history.impl.ui.data.CouponHistoryProblemStateAction
import com.meldalor.history.impl.ui.viewmodel.CouponHistoryViewModel
import com.meldalor.history.impl.ui.viewmodel.ICouponHistoryViewModel
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.payments.api.ui.data.PaymentPayload
import com.meldalor.restrictions.api.fon.ui.agent.IRestrictionWidgetAgent
import com.meldalor.restrictions.api.fon.ui.widget.RestrictionWidgetContainer
import com.meldalor.restrictions.commons.util.LimitationsUtil
import com.meldalor.signin.api.ui.data.SignInPayload
import com.meldalor.subscription.commons.ui.delegate.IEventSubscriptionNotificationViewDelegate
import com.meldalor.tickets.api.ui.data.TicketTemplatesPayload
import com.meldalor.top.api.ui.data.TopPayload
import javax.inject.Inject
import kotlin.math.abs
import kotlin.reflect.KClass

/**
 * Shared base for coupon-history fragments; VM only needs to satisfy ICouponHistoryViewModel, and
 * subclasses reuse the whole view setup and event routing.
 */
abstract class BaseCouponHistoryFragment<VM : ICouponHistoryViewModel> : BaseFragment<VM>() {

    @Inject
    lateinit var intentHandler: IIntentHandler

    @Inject
    lateinit var clock: IClock

    @Inject
    lateinit var sessionWatcher: ISessionController.Watcher

    @Inject
    lateinit var systemPushSettingsDialogViewDelegate: ISystemPushSettingsDialogViewDelegate

    @Inject
    lateinit var subscriptionNotificationViewDelegate: IEventSubscriptionNotificationViewDelegate

    @Inject
    lateinit var restrictionAgent: IRestrictionWidgetAgent

    private lateinit var rootContainer: LinearLayout
    private lateinit var filterContainer: FrameLayout
    private lateinit var filtersRv: EpoxyRecyclerView
    /**
     * Protected so subclasses can reach the content list after createUi has assigned it.
     */
    protected lateinit var contentRv: EpoxyRecyclerView
    private lateinit var restrictionWidget: RestrictionWidgetContainer

    private lateinit var footerViewDelegate: IFooterViewDelegate

    private var initialFilterInitializing = true

    /**
     * Every subclass reports CouponHistoryViewModel here, whatever VM it declares.
     */
    override val viewModelClass: KClass<out ViewModel> = CouponHistoryViewModel::class

    override fun createUi(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with attachToRoot false, because the returned view is attached by the caller.
        val rv = inflater.inflate(R.layout.f_coupon_history, container, false)
        // The layout root must be a LinearLayout; any other root type throws ClassCastException
        // here.
        rootContainer = rv as LinearLayout
        filterContainer = rv.findViewById(R.id.filter_container)
        filtersRv = rv.findViewById(R.id.filters_rv)
        contentRv = rv.findViewById(R.id.content_rv)
        restrictionWidget = rv.findViewById(R.id.restriction_widget)

        contentRv.layoutManager = CouponHistoryLayoutManager(requireContext())
        // Tells RecyclerView that model rebuilds do not change its own size, so it can skip
        // relayout of itself.
        contentRv.setHasFixedSize(true)
        // Hides the filters once per drag gesture when the user scrolls past the threshold
        contentRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            // Compared against a single onScrolled delta, not a running sum: drag deltas of 10, 20
            // and 35 pixels only trigger on the 35.
            private val SCROLL_TO_DISMISS_FILTERS_THRESHOLD = 30

            // onScrolled carries no scroll state, so the last value from onScrollStateChanged is
            // cached here.
            private var state = RecyclerView.SCROLL_STATE_IDLE

            // Keeps hideFilter to at most one call per gesture, until scrolling comes back to
            // idle.
            private var hasChangedVisibility = false

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Reset only on IDLE, so a drag that turns into a fling (SETTLING) cannot hide
                // again; the next drag after stopping can.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    hasChangedVisibility = false
                }
                state = newState
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Flings and programmatic scrolls are not DRAGGING, so they never hide the
                // filters.
                val dragging = state == RecyclerView.SCROLL_STATE_DRAGGING
                when {
                    // abs makes upward and downward drags count the same.
                    dragging && abs(dy) > SCROLL_TO_DISMISS_FILTERS_THRESHOLD && !hasChangedVisibility -> {
                        viewModel.hideFilter()
                        hasChangedVisibility = true
                    }
                }
            }
        })

        return rv
    }

    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        // The restriction agent is configured before its widget is handed to the padding updater
        // below.
        initRestrictionWidget()
        listOf(restrictionWidget).apply {
            // The updater receives the root, the content list and the views laid over it; the
            // instance is not kept, only built.
            ContentViewPaddingUpdater(view, contentRv, this)
        }
        systemPushSettingsDialogViewDelegate.observe(viewLifecycleOwner, viewModel)
        // Built with no footer widget; the delegate gets the view model, router and view
        // lifecycle.
        footerViewDelegate = FooterViewDelegate(
            vmDelegate = viewModel,
            footerWidget = null,
            router = router,
            rxScopeProvider = rxScopeProvider,
            intentHandler = intentHandler,
            context = requireContext(),
            role = role,
            lifecycleOwner = viewLifecycleOwner
        )

        // Observed with the fragment as owner, while the streams below are tied to the view
        // lifecycle.
        subscriptionNotificationViewDelegate.observe(this, viewModel.resultSubscribeNotification)
        viewModel.filterState.observe(viewLifecycleOwner, this::renderFilterState)
        viewModel.filtersWithBalance.observe(viewLifecycleOwner, this::renderFilters)
        viewModel.coupons.observe(viewLifecycleOwner, this::renderItems)
        viewModel.historyUcEvents.observe(viewLifecycleOwner, this::showUiEvents)
        // Ticket creation counts as not blocked when there is no session info or no attributes.
        viewModel.createTicketEvent.observe(viewLifecycleOwner, { marker ->
            router.openScreen(TicketTemplatesPayload.forCouponItem(sessionWatcher.sessionInfo?.attributes?.createTicketBlocked ?: false, marker))
        })
    }

    private fun initRestrictionWidget() {
        restrictionAgent.setup(
            restrictionPredicate = (
                LimitationsUtil::hasLimitations
            ),
            router = router,
            screenRole = ScreenRole.Modal()
        )
        restrictionAgent.setupRestrictionWidget(
            restrictionWidget,
        )
    }

    /**
     * Any state other than VISIBLE hides the container with GONE, which frees its space in the
     * LinearLayout; visibility is written only when it would change.
     */
    private fun renderFilterState(state: CouponHistoryFilterState) {
        val view: View = filterContainer
        if (state == CouponHistoryFilterState.VISIBLE) {
            if (!view.isVisible()) {
                view.visibility = View.VISIBLE
            }
        } else if (!view.isGone()) {
            view.visibility = View.GONE
        }
    }

    private fun renderFilters(items: List<IViewObject>) {
        // Each emission rebuilds all filter models from the given list.
        filtersRv.withModels { FilterModelsBuilder(items, this@BaseCouponHistoryFragment) }
    }

    /**
     * The filter's payload must be a CouponHistoryFilterPayload, otherwise the cast throws
     * ClassCastException.
     */
    fun onFilterSelected(selectedFilter: FilterType<*>) {
        viewModel.onFilterSelected(selectedFilter.payload as CouponHistoryFilterPayload)
    }

    private fun renderItems(items: List<IViewObject>) {
        // Each emission rebuilds all coupon models from the full list.
        contentRv.withModels { CouponItemModelsBuilder(items, this@BaseCouponHistoryFragment) }
    }

    /**
     * Events run in list order, so GlobalLoading(true) followed by ShowError shows the blocking
     * progress and then the error dialog.
     */
    private fun showUiEvents(items: List<CouponHistoryOutgoingUiEvent>) {
        items.forEach { event ->
            when (event) {
                is CouponHistoryOutgoingUiEvent.GlobalLoading -> {
                    if (event.isEnabled) {
                        // Progress is shown and hidden only through these events, so a true needs
                        // a later false to clear it.
                        router.showBlockingProgressDialog()
                    } else {
                        router.hideBlockingProgressDialog()
                    }
                }
                is CouponHistoryOutgoingUiEvent.OpenEvent -> {
                    router.openScreen(
                        EventPayload(
                            eventId = event.eventId,
                            prefetchInfo = event.eventPrefetchInfo
                        )
                    )
                }
                is CouponHistoryOutgoingUiEvent.ShowError -> {
                    // Dialog with a message text taken from the error data, the err string as
                    // title and a single dismiss button.
                    val alertDialog = router.obtainDialog(
                        SimpleMessageContentCreator(
                            IStringVO.Plain(event.errorData.getUiDescription(requireContext())),
                            false,
                            config = DialogContentConfig.Builder().apply {
                                setTitle(IStringVO.Resource(R.string.err))
                                addSimpleDismissButton()
                            }.build()
                        )
                    )
                    // The dialog is shown as soon as it is obtained, so each ShowError opens its
                    // own dialog.
                    alertDialog.show()
                }
            }
        }
    }

    fun onCouponUiEventClickListener(event: CouponHistoryIncomingUiEvent) {
        viewModel.handleUiEvent(event)
    }

    fun onRetryClickListener(problemState: ProblemStateVO) {
        // Actions that match none of the four branches do nothing.
        when (problemState.action) {
            CouponHistoryProblemStateAction.ACTION_LOGIN -> router.openScreen(SignInPayload())
            CouponHistoryProblemStateAction.ACTION_POPULARS -> router.openScreen(TopPayload())
            CouponHistoryProblemStateAction.ACTION_HISTORY -> router.openScreen(BetsOperationsWithdrawalPayload())
            // Stays on this screen and switches the list to the ALL filter instead of navigating
            // away.
            CouponHistoryProblemStateAction.ACTION_ALL_BETS -> viewModel.onFilterSelected(
                CouponHistoryFilterPayload.ALL
            )
        }
    }

    private fun onAuthClickListener() {
        router.openScreen(SignInPayload())
    }

    fun onDepositClickListener() {
        // The deposit screen is opened with my_bets recorded as the screen it came from.
        router.openScreen(PaymentPayload.deposit(fromScreen = PaymentPayload.DepositFromScreen.my_bets))
    }
}
