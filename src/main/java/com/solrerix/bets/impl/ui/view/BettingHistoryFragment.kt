/*
 * Shows a user's betting history as a scrolling list, with a row of bet status filters and a bet
 * type filter that can appear as a toggle or a slider, and optionally acts as a picker. The view
 * model drives everything through LiveData. setupUi observes its streams, and each emission
 * rebuilds the Epoxy models or switches widget visibility. Views are bound in createUi, and
 * setupUi and the observers rely on them already being set. The `dialog` field tracks the open bet
 * details bottom sheet. Notification bars attach to it, and onDestroyView dismisses it. A pre-draw
 * listener keeps the list's bottom padding equal to the space taken by the visible bet type filter
 * widgets and tooltip.
 */
package com.solrerix.bets.impl.ui.view

import android.content.ClipData
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import com.solrerix.bets.api.ui.data.BettingHistoryPayload
import com.solrerix.bets.impl.R
import com.solrerix.bets.impl.ui.data.BetStatusFilterState
import com.solrerix.bets.impl.ui.data.BetStatusFilterType
import com.solrerix.bets.impl.ui.data.BetTypeFilterState
import com.solrerix.bets.impl.ui.data.BetTypeFilterVO
import com.solrerix.bets.impl.ui.viewmodel.BettingHistoryViewModel
import com.solrerix.bets.impl.ui.viewmodel.IBettingHistoryViewModel
import com.solrerix.bets.impl.ui.widget.main.BetHistoryOldWidget_
import com.solrerix.bets.impl.ui.widget.main.BetHistoryVO
import com.solrerix.bets.impl.ui.widget.main.BetHistoryWidget_
import com.solrerix.bets.impl.ui.widget.main.BettingHistorySliderFilterWidget
import com.solrerix.bets.impl.ui.widget.main.BettingHistoryToggleFilterWidget
import com.solrerix.betsoperationswithdrawal.api.ui.utils.IManualPagingUpdater
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.ext.getClipboardManager
import com.solrerix.ui.core.common.ext.getNavigationBarHeight
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.data.IErrorData
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.ui.vo.ProgressBarVO
import com.meldalor.core.commons.ui.widget.epoxy.CustomEpoxyRecyclerView
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleErrorWithContactsContentCreator
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleMessageContentCreator
import com.meldalor.core.impl.fon.ui.holder.ProgressBarEpoxyModel_
import com.meldalor.core.impl.fon.ui.toolbar.ToolbarParams
import com.meldalor.core.impl.fon.ui.widget.FilterType
import com.meldalor.core.impl.fon.ui.widget.FilterWidget_
import com.meldalor.core.impl.fon.ui.widget.ProblemStateWidget_
import com.meldalor.core.impl.fon.ui.widget.bottombar.TextBottomBar
import com.meldalor.core.sportbook.impl.fon.sponsorlogo.ui.SponsorLoadingVO
import com.meldalor.core.sportbook.impl.fon.sponsorlogo.ui.SponsorLoadingWidget_
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.core.uikit.widgets.divider.DividerWidget_
import com.meldalor.core.uikit.widgets.footer.FooterVO
import com.meldalor.core.uikit.widgets.footer.FooterWidget_
import com.meldalor.core.uikit.widgets.speechbubble.SpeechBubbleWidget
import com.meldalor.dialog.android.api.IDialog
import com.meldalor.feature.systempush.api.delegate.ISystemPushSettingsDialogViewDelegate
import com.meldalor.footer.api.ui.IFooterViewDelegate
import com.meldalor.footer.impl.fon.ui.FooterViewDelegate
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.operations.commons.ui.vo.BysonHistoryButtonVO
import com.meldalor.operations.impl.ui.data.ProfileProblemStateAction
import com.meldalor.operations.impl.ui.data.SuperexpressHistoryCoupon
import com.meldalor.operations.impl.ui.dialog.OperationDetailsDialogCreator
import com.meldalor.operations.impl.ui.dialog.SuperexpressHistoryDetailCreator
import com.meldalor.operations.impl.ui.holder.BysonHistoryButtonEpoxyModel_
import com.meldalor.payments.api.ui.data.PaymentPayload
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.reflect.KClass

/**
 * Implements FragmentResultListener so that a filter screen can post the chosen bet type back
 * through the activity's fragment manager.
 */
@AndroidEntryPoint
class BettingHistoryFragment : Hilt_BettingHistoryFragment<IBettingHistoryViewModel>(), FragmentResultListener {

    companion object {
        /**
         * Request key registered on the activity's supportFragmentManager in setupUi. A result
         * posted under this key reaches onFragmentResult while this fragment's view is alive.
         */
        const val FILTER_REQUEST_KEY = "betting_history_filter_request_key"
        /**
         * Bundle key for the result value, which must be a Serializable BetTypeFilterVO, or
         * onFragmentResult ignores it.
         */
        const val FILTER_STATE_KEY = "betting_history_filter_state_key"

        /**
         * Stores the payload under "payload", the key that the lazy `payload` property reads back,
         * so both sides must use the same key.
         */
        fun instantiate(payload: BettingHistoryPayload): BettingHistoryFragment {
            val fragment = BettingHistoryFragment()
            val args = Bundle()
            args.putParcelable("payload", payload)
            fragment.arguments = args
            return fragment
        }
    }

    @Inject
    lateinit var intentHandler: IIntentHandler

    @Inject
    lateinit var systemPushSettingsDialogViewDelegate: ISystemPushSettingsDialogViewDelegate

    @Inject
    lateinit var clock: IClock

    @Inject
    lateinit var appFeatures: IAppFeatures

    @Inject
    lateinit var manualPagingUpdater: IManualPagingUpdater

    /**
     * Read on first access. requireArguments and `!!` throw if the fragment was created without a
     * payload argument, so create it through instantiate.
     */
    private val payload: BettingHistoryPayload by lazy {
        requireArguments().getParcelable<BettingHistoryPayload>("payload")!!
    }

    /**
     * Dialog currently tracked by this fragment, either the bet details sheet or a superexpress
     * detail opened from it. It is null when none is open, which also decides whether the details
     * sheet animates.
     */
    private var dialog: IDialog? = null

    /**
     * Assigned in setupUi before the items observer is registered, because updateItems takes bound
     * method references on it and an unassigned lateinit would throw there.
     */
    private lateinit var footerViewDelegate: IFooterViewDelegate

    private lateinit var betStatusFiltersContainer: FrameLayout
    private lateinit var betStatusFiltersRv: CustomEpoxyRecyclerView
    private lateinit var betTypeSliderFilterWidget: BettingHistorySliderFilterWidget
    private lateinit var betTypeToggleFilterWidget: BettingHistoryToggleFilterWidget
    private lateinit var betTypeFilterTooltip: SpeechBubbleWidget
    private lateinit var itemsRv: CustomEpoxyRecyclerView
    private lateinit var bottomViewContainer: View

    /**
     * Kept so that onDestroyView can remove the listener from the observers it may be attached to.
     */
    private var onPreDrawListener: ViewTreeObserver.OnPreDrawListener? = null

    override val viewModelClass: KClass<out ViewModel>
        get() = BettingHistoryViewModel::class

    /**
     * Toolbar params exist only in picker mode, when payload.picker is non-null. The title string
     * depends on the useBettingTermsV2 feature flag. Otherwise no params are returned.
     */
    override fun toolbarParams(): ToolbarParams? = with(payload) {
        if (picker != null) {
            val titleVO = if (appFeatures.useBettingTermsV2) {
                IStringVO.Resource(R.string.profile_section_bets_2)
            } else {
                IStringVO.Resource(R.string.profile_section_bets)
            }
            ToolbarParams(titleVO)
        } else null
    }

    override fun createUi(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.f_betting_history, container, false)

        betStatusFiltersContainer = view.findViewById(R.id.bet_status_filters_container)
        betStatusFiltersRv = view.findViewById(R.id.bet_status_filters_rv)
        itemsRv = view.findViewById(R.id.profile_content_items)
        betTypeSliderFilterWidget = view.findViewById(R.id.bet_type_slider_filter_widget)
        betTypeToggleFilterWidget = view.findViewById(R.id.bet_type_toggle_filter_widget)
        betTypeFilterTooltip = view.findViewById(R.id.bet_type_filter_tooltip_sb)
        bottomViewContainer = view.findViewById(R.id.bottom_view_container)

        val layoutManager = object : LinearLayoutManager(requireContext()) {}

        // Declares that adapter changes do not resize the RecyclerView itself, which avoids full
        // relayouts when the item list changes.
        itemsRv.setHasFixedSize(true)
        itemsRv.layoutManager = layoutManager

        return view
    }

    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        // Registered on the activity's manager, so results posted there arrive here. Tying it to
        // viewLifecycleOwner removes it with the view. If the fragment has no activity, no
        // listener is set.
        activity?.supportFragmentManager?.setFragmentResultListener(FILTER_REQUEST_KEY, viewLifecycleOwner, this)

        // Registered before any observer fires, so the padding is already maintained when the
        // first filter state changes visibility.
        registerOnPreDrawListener(view)

        footerViewDelegate = FooterViewDelegate(
            getViewModel(),
            null,
            getRouter(),
            getRxScopeProvider(),
            intentHandler,
            requireContext(),
            getRole(),
            viewLifecycleOwner
        )

        val toolTipDescription =
            if (appFeatures.useBettingTermsV2) IStringVO.Resource(R.string.bets_bet_type_filter_tooltip_2)
            else IStringVO.Resource(R.string.bets_bet_type_filter_tooltip)
        betTypeFilterTooltip.descriptionText = toolTipDescription

        // Hands the view model to the push settings delegate, scoped to the view lifecycle.
        systemPushSettingsDialogViewDelegate.observe(viewLifecycleOwner, getViewModel())

        // A notification is shown only while a tracked dialog has a bottom sheet view, a window
        // and a decor view. Otherwise it is dropped at the first missing link.
        getViewModel().resultSubscribeNotification.observe(viewLifecycleOwner) { notification ->
            val dialog = dialog ?: return@observe
            val dialogView = dialog.getBottomSheetView() ?: return@observe
            val window = dialogView.getWindow() ?: return@observe
            val decorView = window.decorView ?: return@observe
            TextBottomBar.make(decorView, notification.title.get(view.context), 0)
                .also {
                    // A negative translation lifts the bar by the navigation bar height, so it
                    // sits above that bar rather than under it.
                    it.view.translationY = -requireActivity().getNavigationBarHeight().toFloat()
                }
                .show()
        }

        getViewModel().betStatusFiltersState.observe(viewLifecycleOwner, ::updateStatusFilters)

        getViewModel().items.observe(viewLifecycleOwner, ::updateItems)

        // Each emission opens or replaces the bet details sheet with the given rows.
        getViewModel().showBetDetailsInfoEvent.observe(viewLifecycleOwner, ::showOperationDetailsDialog)

        getViewModel().shouldShowBlockingProgress.observe(viewLifecycleOwner, ::showBlockingProgress)

        // Navigation requests from the view model are forwarded to the router unchanged.
        getViewModel().redirectPayload.observe(viewLifecycleOwner) { screenPayload ->
            getRouter().openScreen(screenPayload)
        }

        getViewModel().eventNotFoundError.observe(viewLifecycleOwner, ::showSimpleError)

        getViewModel().error.observe(viewLifecycleOwner, ::showErrorWithContacts)

        // In picker mode a picked result closes this screen for its current role.
        getViewModel().onResultPicked.observe(viewLifecycleOwner) {
            getRouter().back(getRole())
        }

        // Bet type filter states may come from the view model or, indirectly, from
        // onFragmentResult via onBetTypeFilterChanged.
        getViewModel().betTypeFilterState.observe(viewLifecycleOwner, ::updateBetTypeFilter)
    }

    /**
     * requestKey is not inspected, since FILTER_REQUEST_KEY is the only key registered. A missing
     * value or one of another type is silently ignored.
     */
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        (result.getSerializable(FILTER_STATE_KEY) as? BetTypeFilterVO)
            ?.let { getViewModel().onBetTypeFilterChanged(it) }
    }

    /**
     * Dismisses the tracked dialog before the view goes away, so it does not stay on screen
     * without its fragment.
     */
    override fun onDestroyView() {
        dialog?.dismiss()
        // The padding listener goes with the view: it would otherwise outlive it on the window.
        onPreDrawListener?.let { listener ->
            listOfNotNull(view, activity?.window?.decorView).map { it.viewTreeObserver }
                .filter { it.isAlive }.forEach { it.removeOnPreDrawListener(listener) }
        }
        super.onDestroyView()
    }

    /**
     * Copies the ticket id to the clipboard as plain text labelled "ticketId". It is passed as a
     * callback to the bet details dialog.
     */
    internal fun onCopyTicketIdClickListener(ticketId: String) {
        val clipboard = requireContext().getClipboardManager()
        val clip = ClipData.newPlainText("ticketId", ticketId)
        clipboard.setPrimaryClip(clip)
    }

    /**
     * Hidden only hides the container and leaves the old models in place. Shown rebuilds all
     * filter models on every emission, and filter ids keep Epoxy's diff stable. The visibility
     * checks avoid setting a value the view already has.
     */
    private fun updateStatusFilters(state: BetStatusFilterState) {
        when (state) {
            is BetStatusFilterState.Hidden -> {
                if (!betStatusFiltersContainer.isGone) {
                    betStatusFiltersContainer.visibility = View.GONE
                }
            }

            is BetStatusFilterState.Shown -> {
                betStatusFiltersRv.withModels {
                    state.filters.forEach { filter ->
                        FilterWidget_()
                            .id(filter.id)
                            .viewObject(filter)
                            .filterClickListener { type: FilterType<*> ->
                                getViewModel().onBetStatusFilterChanged(type.payload as BetStatusFilterType)
                            }
                            .addTo(this)
                    }
                }

                if (!betStatusFiltersContainer.isVisible) {
                    betStatusFiltersContainer.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Rebuilds the whole list on every emission, keyed by each item's id so Epoxy diffs rather
     * than redraws. Item types not matched by the when are skipped without a row.
     */
    private fun updateItems(items: List<IViewObject>) {
        itemsRv.withModels {
            items.forEach { item ->
                when (item) {
                    is BetHistoryVO.BetHistoryNewVO -> {
                        BetHistoryWidget_()
                            .id(item.id)
                            .viewObject(item)
                            .onBetHistoryClickListener(getViewModel()::onBetHistoryClicked)
                            .addTo(this)
                    }
                    is BetHistoryVO.BetHistoryOldVO -> {
                        BetHistoryOldWidget_()
                            .id(item.id)
                            .viewObject(item)
                            .onBetHistoryClickListener(getViewModel()::onBetHistoryClicked)
                            .addTo(this)
                    }
                    is BysonHistoryButtonVO -> {
                        BysonHistoryButtonEpoxyModel_()
                            .id(item.id)
                            .viewObject(item)
                            .onClickListener(getViewModel()::onBysonHistoryClicked)
                            .addTo(this)
                    }
                    is ProblemStateVO -> {
                        // Retry forwards only ProfileProblemStateAction actions. A null or
                        // different action does nothing.
                        ProblemStateWidget_()
                            .id(item.id)
                            .acceptState(item)
                            .onRetryCallback { vo ->
                                val action = vo.action as? ProfileProblemStateAction
                                when (action) {
                                    null -> {}
                                    else -> getViewModel().onProblemStateAction(action)
                                }
                            }
                            .addTo(this)
                    }
                    is DividerVO -> {
                        DividerWidget_()
                            .id(item.id)
                            .acceptState(item)
                            .addTo(this)
                    }
                    is ProgressBarVO -> {
                        // Every bind of the progress row calls onLoadingItemAppear on the view
                        // model. The row carries no view object, only its id.
                        ProgressBarEpoxyModel_()
                            .id(item.id)
                            .onBindProgressBar(getViewModel()::onLoadingItemAppear)
                            .addTo(this)
                    }
                    is SponsorLoadingVO -> {
                        SponsorLoadingWidget_()
                            .id(item.id)
                            .viewObject(item)
                            .addTo(this)
                    }
                    is FooterVO -> {
                        // Phone and email buttons share one delegate handler.
                        FooterWidget_()
                            .id(item.id)
                            .viewObject(item)
                            .onFooterRollClickListener(footerViewDelegate::onFooterRollClick)
                            .onPhoneButtonClickListener(footerViewDelegate::onPhoneOrEmailButtonClick)
                            .onEmailButtonClickListener(footerViewDelegate::onPhoneOrEmailButtonClick)
                            .onLinkClickListener(footerViewDelegate::onLinkClickListener)
                            .addTo(this)
                    }
                }
            }
        }
    }

    /**
     * At most one of the toggle and slider is visible at a time, and Hidden hides both plus the
     * tooltip. In the other states the tooltip follows shouldShowTooltip. These visibility changes
     * feed the next pre-draw padding pass.
     */
    internal fun updateBetTypeFilter(state: BetTypeFilterState) {
        when (state) {
            is BetTypeFilterState.Hidden -> {
                if (!betTypeToggleFilterWidget.isGone) {
                    betTypeToggleFilterWidget.visibility = View.GONE
                }
                if (!betTypeSliderFilterWidget.isGone) {
                    betTypeSliderFilterWidget.visibility = View.GONE
                }
                if (!betTypeFilterTooltip.isGone) {
                    betTypeFilterTooltip.visibility = View.GONE
                }
            }
            is BetTypeFilterState.Toggle -> {
                with(betTypeToggleFilterWidget) {
                    setViewObject(state)
                    // The click listener is replaced on every Toggle emission, so only the latest
                    // one is active.
                    setOnClickListener { getViewModel().onBetTypeToggleFilterClicked() }
                    if (!isVisible) {
                        visibility = View.VISIBLE
                    }
                }
                if (!betTypeSliderFilterWidget.isGone) {
                    betTypeSliderFilterWidget.visibility = View.GONE
                }
                if (state.shouldShowTooltip) {
                    if (!betTypeFilterTooltip.isVisible) {
                        betTypeFilterTooltip.visibility = View.VISIBLE
                    }
                } else {
                    if (!betTypeFilterTooltip.isGone) {
                        betTypeFilterTooltip.visibility = View.GONE
                    }
                }
            }

            is BetTypeFilterState.Slider -> {
                with(betTypeSliderFilterWidget) {
                    // The filter list is updated before selection, so the selected filter is
                    // looked up among the current filters.
                    updateAvailableFilters(state.filters)
                    selectFilter(state.selectedFilter, true)
                    setOnFilterSelectedCallback { getViewModel().onBetTypeFilterChanged(it) }
                    // The slider's idle state switches manual paging on the shared updater on and
                    // off.
                    setOnFilterIdleChanged { manualPagingUpdater.setManualPagingEnabled(it) }
                    if (!isVisible) {
                        visibility = View.VISIBLE
                    }
                }

                if (!betTypeToggleFilterWidget.isGone) {
                    betTypeToggleFilterWidget.visibility = View.GONE
                }

                if (state.shouldShowTooltip) {
                    if (!betTypeFilterTooltip.isVisible) {
                        betTypeFilterTooltip.visibility = View.VISIBLE
                    }
                } else {
                    if (!betTypeFilterTooltip.isGone) {
                        betTypeFilterTooltip.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * In a modal role the current screen is closed first, then the deposit payment screen opens
     * with history as its source.
     */
    internal fun onDepositClickListener() {
        if (getRole() is ScreenRole.Modal) {
            getRouter().back()
        }
        getRouter().openScreen(PaymentPayload.deposit(fromScreen = PaymentPayload.DepositFromScreen.history))
    }

    private fun showOperationDetailsDialog(items: List<IViewObject>) {
        // if the dialog was already shown, we should not make animation of it
        val shouldShowAnim = dialog == null

        val creator = OperationDetailsDialogCreator(
            items,
            clock,
            getViewModel()::onEventClicked,
            ::onCopyTicketIdClickListener,
            getViewModel()::onCouponSubscribeClicked,
            ::showOperationDetailItems,
            getViewModel()::onCreateTicketClicked
        )

        // The new sheet replaces the tracked reference. Window animations are cleared in the shown
        // callback only when replacing.
        dialog = getRouter().obtainDialog(
            creator,
            onDialogShownCallback = { bottomSheetDialog ->
                if (!shouldShowAnim) {
                    bottomSheetDialog.window?.setWindowAnimations(0)
                }
            }
        ).apply {
            // Closing the sheet tells the view model and clears the field, so the next details
            // event animates again.
            setOnDismissListener {
                getViewModel().onBetDetailsInfoClosed()
                dialog = null
            }
            show()
        }
    }

    /**
     * The superexpress dialog becomes the tracked dialog while it is open, so onDestroyView
     * dismisses it and notification bars target it. Its dismiss gives the field back to the
     * dialog tracked before.
     */
    internal fun showOperationDetailItems(coupon: SuperexpressHistoryCoupon) {
        val creator = SuperexpressHistoryDetailCreator(coupon.detailItems)
        val previousDialog = dialog
        val detailsDialog = getRouter().obtainDialog(creator)
        dialog = detailsDialog.apply {
            setOnDismissListener {
                // The identity check leaves the field alone if another dialog has replaced this
                // one in the meantime.
                if (dialog === detailsDialog) dialog = previousDialog
            }
            show()
        }
    }

    /**
     * true shows the router's blocking progress dialog, and any other value hides it.
     */
    private fun showBlockingProgress(shouldShowBlockingProgress: Boolean) {
        when (shouldShowBlockingProgress) {
            true -> getRouter().showBlockingProgressDialog()
            else -> getRouter().hideBlockingProgressDialog()
        }
    }

    /**
     * Shows the error's UI description under the generic error title with one dismiss button. The
     * dialog is not stored in `dialog`, so onDestroyView does not dismiss it.
     */
    internal fun showSimpleError(error: IErrorData) {
        val message = error.getUiDescription()

        val contentConfig = DialogContentConfig.Builder()
            .apply {
                setTitle(IStringVO.Resource(R.string.err))
                addSimpleDismissButton()
            }
            .build()

        val creator = SimpleMessageContentCreator(message, config = contentConfig)
        val dialog = getRouter().obtainDialog(creator)
        dialog.show()
    }

    /**
     * Same layout as showSimpleError, but the content creator adds contact options and needs a
     * Context.
     */
    private fun showErrorWithContacts(error: IErrorData) {
        val context = requireContext()
        val message = error.getUiDescription()

        val contentConfig = DialogContentConfig.Builder()
            .apply {
                setTitle(IStringVO.Resource(R.string.err))
                addSimpleDismissButton()
            }
            .build()

        val creator = SimpleErrorWithContactsContentCreator(context, message, config = contentConfig)
        val dialog = getRouter().obtainDialog(creator)
        dialog.show()
    }

    /**
     * The listener recomputes the list padding before every draw of the root view's tree. It never
     * cancels a draw, because it returns true.
     */
    private fun registerOnPreDrawListener(rootView: View) {
        val viewTreeObserver = rootView.viewTreeObserver
        val listener = object : ViewTreeObserver.OnPreDrawListener {

            override fun onPreDraw(): Boolean {
                // The order does not matter, since the contributions are summed.
                val views = listOf(betTypeFilterTooltip, betTypeSliderFilterWidget, betTypeToggleFilterWidget)
                updateContentViewPadding(itemsRv, views)

                // a dead observer no longer delivers callbacks, so re-register on the current one
                if (!viewTreeObserver.isAlive) {
                    // Removes itself from the root view's current observer before adding a fresh
                    // listener there, so only one copy stays registered.
                    rootView.viewTreeObserver.removeOnPreDrawListener(this)
                    registerOnPreDrawListener(rootView)
                }

                return true
            }
        }
        // Added to the observer captured at registration time, which is the one the isAlive check
        // in onPreDraw watches.
        viewTreeObserver.addOnPreDrawListener(listener)

        // Always the most recently registered listener, which is the one onDestroyView removes.
        onPreDrawListener = listener
    }

    /**
     * The bottom padding is the sum of each visible dependent view's footprint. Example: a 40px
     * tooltip plus dip(4), which is 8px at density 2, plus a 48px toggle with 8px top and bottom
     * margins gives 40 + 8 + 64 = 112px. With none visible the sum is 0 and the padding is reset
     * to 0. Only an empty list keeps the current padding.
     */
    private fun updateContentViewPadding(contentView: View, dependentViews: List<View>) {
        val bottomPadding = dependentViews
            .takeIf { it.isNotEmpty() }
            ?.filter { it.visibility == View.VISIBLE }
            ?.map {
                when (it) {
                    is SpeechBubbleWidget -> {
                        // The tooltip adds its height plus a 4dp gap converted to pixels.
                        return@map it.height + requireContext().dip(4)
                    }

                    is BettingHistorySliderFilterWidget -> {
                        // The slider counts its thumb height plus the filter view's margins, not
                        // the widget's own height.
                        val filterLp = it.filterView.layoutParams
                        // Layout params without margins count as 0.
                        val topMargin = (filterLp as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
                        val bottomMargin = (filterLp as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
                        return@map topMargin + bottomMargin + it.filterThumb.height
                    }

                    is BettingHistoryToggleFilterWidget -> {
                        // The toggle counts its own height plus its own margins.
                        val layoutParams = it.layoutParams
                        val topMargin = (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
                        val bottomMargin = (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
                        return@map topMargin + bottomMargin + it.height
                    }
                    else -> return@map 0
                }
            }
            ?.sum()

        // Only the bottom padding changes, and the other sides are kept.
        contentView.setPadding(
            contentView.paddingLeft,
            contentView.paddingTop,
            contentView.paddingRight,
            bottomPadding ?: contentView.paddingBottom
        )
    }
}
