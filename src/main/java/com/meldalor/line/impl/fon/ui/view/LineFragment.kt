/*
 * Builds and runs the sports line screen: createUi inflates the layout, binds every widget into
 * its lateinit fields and wires the bet sheet, unauthorized controls, restrictions, tab bar and
 * footer delegates, and setupUi then observes the view model's LiveData and pushes each value into
 * those widgets. User actions from lists, menus and filters are forwarded back to the view model,
 * so data moves from the view model into the widgets and clicks move the other way. setupUi and
 * its observers rely on fields assigned in createUi, and on ceilingViewProvider, which
 * getDefaultScreenAppearance creates. Two pieces of layout math run here by hand: the coupon bar
 * shrinks to sit beside the translation-only filter, and the quotes count bubble is pinned under a
 * visible event row without rising above a minimum y.
 */
package com.meldalor.line.impl.fon.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout

import androidx.appcompat.widget.Toolbar
import androidx.core.view.MarginLayoutParamsCompat
import androidx.core.view.ViewCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.epoxy.EpoxyRecyclerView
import com.airbnb.epoxy.EpoxyViewHolder
import com.airbnb.epoxy.OnModelBuildFinishedListener
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.ext.addPayload
import com.solrerix.ui.core.common.ext.getPayload
import com.solrerix.ui.core.common.ext.setText
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isInvisible
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.betting.api.ui.data.BetSettingsPayload
import com.meldalor.betting.impl.ui.delegate.BottomSheetBetViewDelegate
import com.meldalor.betting.impl.ui.delegate.IBottomSheetBetViewDelegate
import com.meldalor.betting.impl.ui.widget.BetBottomSheet
import com.meldalor.betting.impl.ui.widget.CouponModeBar
import com.meldalor.betting.impl.ui.widget.FastBetBarWidget
import com.meldalor.betting.impl.ui.widget.factory.FonApplyChangesOverlayWidgetController
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.ui.contract.CoordinatorLayoutFragmentViewBuilder
import com.meldalor.core.commons.ui.contract.HasOverlayContainer
import com.meldalor.core.commons.ui.contract.IFragmentViewBuilder
import com.meldalor.core.commons.ui.screenappearrance.ScreenAppearance
import com.meldalor.core.commons.ui.widget.callback.OnVisibilityChangedListener
import com.meldalor.core.commons.ui.widget.epoxy.stickyheader.DoubleStickyHeaderEpoxyRecyclerView
import com.meldalor.core.commons.ui.widget.tabbar.TabbarWidget
import com.meldalor.core.commons.ui.widget.toolbarselect.ToolbarSelectItemVO
import com.meldalor.core.commons.ui.widget.toolbarselect.ToolbarSelectVO
import com.meldalor.core.commons.ui.widget.toolbarselect.ToolbarSelectWidget
import com.meldalor.core.impl.fon.ui.contract.TimerIndicatorCeilingViewProvider
import com.meldalor.core.impl.fon.ui.toolbar.ToolbarParams
import com.meldalor.core.sportbook.api.event.CompositeMarketID
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.quote.domain.Quote
import com.meldalor.core.sportbook.api.scorechange.domain.ScoreChangeOnAnimationEndCallback
import com.meldalor.core.sportbook.commons.discipline.ui.vo.LineDisciplineVO
import com.meldalor.core.sportbook.impl.fon.filter.TranslationOnlyFilterWidget
import com.meldalor.core.uikit.widgets.buttons.MarketPickerWidget
import com.meldalor.core.uikit.widgets.buttons.MarketVO
import com.meldalor.core.uikit.widgets.divider.DividerWidget
import com.meldalor.core.uikit.widgets.speechbubble.SpeechBubbleWidget
import com.meldalor.drawer.api.DrawerMenuItem
import com.meldalor.drawer.api.DrawerMenuItemPolicy
import com.meldalor.drawer.api.IDrawerHostView
import com.meldalor.event.api.ui.delegate.audiotranslation.IDetachedAudioTranslationViewDelegate
import com.meldalor.feature.systempush.api.delegate.ISystemPushSettingsDialogViewDelegate
import com.meldalor.feature.tabbar.api.ui.ITabbarViewDelegate
import com.meldalor.footer.api.ui.IFooterViewDelegate
import com.meldalor.footer.impl.fon.ui.FooterViewDelegate
import com.meldalor.inappmessaging.api.domain.usecase.IInAppMessagingPopupsUC
import com.meldalor.line.api.ui.data.LinePayload
import com.meldalor.line.commons.ui.data.FetchApproach
import com.meldalor.line.impl.fon.R
import com.meldalor.line.impl.fon.ui.ILineTypeExternalChangeProducer
import com.meldalor.line.impl.fon.ui.data.LineProblemStateAction
import com.meldalor.line.impl.fon.ui.data.LineState
import com.meldalor.line.impl.fon.ui.data.LineTableQuoteState
import com.meldalor.line.impl.fon.ui.filter.lineLiveVideoFilter
import com.meldalor.line.impl.fon.ui.filter.lineLiveNoFilter
import com.meldalor.line.impl.fon.ui.holder.table.LineTableEventWidget_
import com.meldalor.line.impl.fon.ui.viewmodel.ILineViewModel
import com.meldalor.line.impl.fon.ui.viewmodel.LineViewModel
import com.meldalor.line.impl.fon.ui.widget.LineFilterWidget
import com.meldalor.menu.item.type.api.MenuItemType
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.payments.api.ui.data.PaymentPayload
import com.meldalor.restrictions.api.fon.domain.data.RestrictionWidgetInfo
import com.meldalor.restrictions.api.fon.ui.agent.IRestrictionWidgetAgent
import com.meldalor.restrictions.api.fon.ui.widget.RestrictionWidgetContainer
import com.meldalor.restrictions.commons.util.LimitationsUtil
import com.meldalor.search.api.ui.payload.SearchPayload
import com.meldalor.tax.api.domain.ui.delegate.ITaxInfoViewDelegate
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsHost
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsNeighborsMarginUpdater
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsViewDelegate
import com.meldalor.unauthorizedcontrols.impl.fon.ui.delegate.UnauthorizedControlsViewDelegate
import com.meldalor.unauthorizedcontrols.impl.fon.ui.widget.UnauthorizedControlsWidget
import com.meldalor.visualsettings.api.VisualSettingsPayload
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView

import dagger.hilt.android.AndroidEntryPoint

import io.reactivex.rxkotlin.addTo

import javax.inject.Inject

import kotlin.collections.getOrNull
import kotlin.math.abs
import kotlin.ranges.coerceAtLeast
import kotlin.reflect.KClass

/**
 * Hilt entry point for the line screen; as IUnauthorizedControlsHost it hands the controls-height
 * listener calls straight to unauthorizedControlsViewDelegate, so those calls need createUi to
 * have run first.
 */
@AndroidEntryPoint
class LineFragment : Hilt_LineFragment<ILineViewModel>(), IUnauthorizedControlsHost {

    companion object {
        /**
         * Minimum top position of the quotes count bubble, in dp; createUi converts it to pixels
         * in quotesCountBubbleMinY, and the bubble is never placed above that line.
         */
        private const val MIN_QUOTES_COUNT_BUBBLE_Y = 44

        /**
         * Attaches the payload to a new fragment; the payload property below reads it back through
         * getPayload.
         */
        fun instantiate(payload: LinePayload): LineFragment = LineFragment().addPayload(payload)
    }

    /**
     * smartFilterId on this payload decides the toolbar setup in toolbarParams and forces the
     * Olympic drawer item in the lineType observer.
     */
    val payload: LinePayload by getPayload()

    /**
     * Forwards each finished score-change animation to the view model through updateScoreChange.
     */
    val onAnimationEndCallback = ScoreChangeOnAnimationEndCallback {
        viewModel.updateScoreChange(it)
    }

    /**
     * Passed to setControlsVisibility when the unauthorized controls delegate is built in
     * createUi.
     */
    override val isCanShowUnauthorizedControls = true

    //region app bar
    private lateinit var menu: Menu
    //endregion

    //region stateless ui components
    private lateinit var betBottomSheet: BetBottomSheet
    /**
     * Hidden as a whole when updateHeaders gets null and shown otherwise.
     */
    private lateinit var headersContainer: LinearLayout
    /**
     * Holds exactly three text views in header order; updateHeaders fills them by index.
     */
    private lateinit var headersWidgets: List<MaterialTextView>
    /**
     * Shown and hidden together with marketPickerDw by updateMarkets; its bottom padding depends
     * on the line type.
     */
    private lateinit var marketPickerHsv: HorizontalScrollView
    private lateinit var marketPickerDw: DividerWidget
    private lateinit var marketPickerWidget: MarketPickerWidget
    private lateinit var tabbarWidget: TabbarWidget
    //endregion

    //region widgets
    private lateinit var appBarLayout: AppBarLayout
    lateinit var couponModeBar: CouponModeBar
    lateinit var appBarDivider: View
    private lateinit var restrictionWidget: RestrictionWidgetContainer
    lateinit var lineFilterWidget: LineFilterWidget
    private lateinit var translationOnlyFilterWidget: TranslationOnlyFilterWidget
    //endregion

    //region line type switcher
    private lateinit var lineTypeSwitcherWidget: ToolbarSelectWidget

    @Inject
    lateinit var lineTypeExternalChangeProducer: ILineTypeExternalChangeProducer
    //endregion

    //region restictions support
    @Inject
    lateinit var restrictionAgent: IRestrictionWidgetAgent
    //endregion

    // region line table
    val quoteSharedPool = RecyclerView.RecycledViewPool()
    //endregion

    //region tabbar
    /**
     * Passed to [ITabbarViewDelegate] on setup.
     */
    @Inject
    lateinit var drawerHostView: IDrawerHostView

    @Inject
    lateinit var tabbarViewDelegate: ITabbarViewDelegate
    //endregion

    //region Through-the-line events
    var disciplinesOnModelFinishedListener: OnModelBuildFinishedListener? = null
    //endregion

    //region fast bet bar supporting
    private lateinit var fastBetBarWidget: FastBetBarWidget
    //endregion

    //region bet bottom sheet bet delegate
    private lateinit var betBottomSheetDelegate: IBottomSheetBetViewDelegate
    //endregion

    //region unauthorized controls support
    private lateinit var unauthorizedControlsViewDelegate: IUnauthorizedControlsViewDelegate
    private lateinit var unauthorizedControlsWidget: UnauthorizedControlsWidget

    /**
     * Updates margins of the coupon bar and the filter views
     * next to the unauthorized controls.
     */
    @Inject
    lateinit var marginUpdater: IUnauthorizedControlsNeighborsMarginUpdater
    //endregion

    //region footer support
    lateinit var footerViewDelegate: IFooterViewDelegate
    //endregion

    //region system push settings dialog
    @Inject
    lateinit var systemPushSettingsDialogViewDelegate: ISystemPushSettingsDialogViewDelegate
    //endregion

    //region disciplines

    @Inject
    lateinit var inAppMessagingPopupsUC: IInAppMessagingPopupsUC

    @Inject
    lateinit var intentHandler: IIntentHandler

    lateinit var disciplinesRecyclerView: EpoxyRecyclerView
    //endregion

    //region items
    lateinit var itemsContainer: FrameLayout
    lateinit var itemsRecyclerView: DoubleStickyHeaderEpoxyRecyclerView
    lateinit var quotesCountBubble: SpeechBubbleWidget

    @Inject
    lateinit var clock: IClock

    @Inject
    lateinit var taxInfoViewDelegate: ITaxInfoViewDelegate

    @Inject
    lateinit var detachedAudioTranslationViewDelegate: IDetachedAudioTranslationViewDelegate

    /**
     * Pixel value of MIN_QUOTES_COUNT_BUBBLE_Y, set in createUi; it stays 0 until then.
     */
    var quotesCountBubbleMinY = 0F
    //endregion

    //region bl
    private lateinit var ceilingViewProvider: TimerIndicatorCeilingViewProvider

    @Inject
    lateinit var schedulersProvider: ISchedulerProvider

    /**
     * Adapter position of the first event row the bubble anchored to; it is NO_POSITION (-1) until
     * the first match, and this class only ever sets it to a matched index, never back to
     * NO_POSITION.
     */
    private var quotesCountBubbleAnchorPosition = RecyclerView.NO_POSITION
    //endregion

    override fun createUi(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container; inside apply, this is the root view, so the
        // findViewById calls search the inflated layout, and the widgets are bound before the
        // delegates below receive them.
        return inflater.inflate(R.layout.f_line, container, false).apply {
            appBarLayout = findViewById(R.id.app_bar_layout)
            appBarDivider = findViewById(R.id.app_bar_divider)
            lineFilterWidget = findViewById(R.id.line_filter)
            couponModeBar = findViewById(R.id.coupon_mode_bar)
            fastBetBarWidget = findViewById(R.id.fast_bet_bar_widget)
            betBottomSheet = findViewById(R.id.bet_bottom_sheet_widget)
            headersContainer = findViewById(R.id.header_container)
            unauthorizedControlsWidget = findViewById(R.id.unauthorized_controls_widget)
            tabbarWidget = findViewById(R.id.tabbar)
            restrictionWidget = findViewById(R.id.restriction_widget)
            // The list order matches header indexes 0, 1 and 2 used by updateHeaders.
            headersWidgets = with(headersContainer) {
                listOf(
                    findViewById<MaterialTextView>(R.id.header_text_view1),
                    findViewById(R.id.header_text_view2),
                    findViewById(R.id.header_text_view3)
                )
            }
            translationOnlyFilterWidget = findViewById(R.id.live_only_filter_widget)
            // The disciplines list and the market picker views are looked up inside the app bar
            // layout.
            disciplinesRecyclerView = appBarLayout.findViewById(R.id.disciplines_recycler_view)
            disciplinesRecyclerView.run {
                // The disciplines are laid out as a horizontal strip; with a null item animator,
                // model updates change the chips without animation.
                layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
                itemAnimator = null
            }
            marketPickerWidget = appBarLayout.findViewById(R.id.market_picker_widget)
            marketPickerHsv = appBarLayout.findViewById(R.id.market_picker_hsv)
            marketPickerDw = appBarLayout.findViewById(R.id.market_picker_dw)
            itemsContainer = findViewById(R.id.line_items_container)
            quotesCountBubble = findViewById(R.id.quotes_count_bubble)
            itemsRecyclerView = findViewById(R.id.items_recycler_view)
            // setHasFixedSize lets RecyclerView skip a full relayout when adapter contents change;
            // with change animations turned off, rebinding a row with new data does not
            // cross-fade.
            itemsRecyclerView.setHasFixedSize(true)
            itemsRecyclerView.itemAnimator = DefaultItemAnimator().apply {
                supportsChangeAnimations = false
            }
            // For example, 44 dp at density 2.0 gives 88 px.
            quotesCountBubbleMinY = requireContext().dip(MIN_QUOTES_COUNT_BUBBLE_Y).toFloat()
            // On each scroll, a visible bubble that is still below the minimum line is
            // re-anchored; if that move brings it to the line, it fades to alpha 0 over one
            // second, and later scrolls leave it alone because its y is no longer greater than the
            // minimum.
            itemsRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (quotesCountBubble.isVisible) {
                        if (quotesCountBubble.y > quotesCountBubbleMinY) {
                            updateQuotesCountBubble()
                            if (quotesCountBubble.y <= quotesCountBubbleMinY) {
                                quotesCountBubble.animate()
                                    .alpha(0F)
                                    .setDuration(1000)
                            }
                        }
                    }
                }
            })
            // The Live or Upcoming switcher is built in code and used as the custom toolbar layout
            // in toolbarParams; its item ids are LineType names so that clicks can be mapped back
            // with LineType.valueOf.
            lineTypeSwitcherWidget = ToolbarSelectWidget(
                requireContext(),
                null,
                0,
                R.style.Widget_Meldalor_ToolbarSelect
            ).apply {
                listOf(
                    ToolbarSelectItemVO(
                        id = LineType.LIVE.name,
                        title = IStringVO.Resource(R.string.section_events_live)
                    ),
                    ToolbarSelectItemVO(
                        id = LineType.UPCOMING.name,
                        title = IStringVO.Resource(R.string.section_events_upcoming)
                    )
                ).let {
                    // Starts with LIVE selected; the lineType observer in setupUi then selects
                    // whichever type the view model holds.
                    acceptState(
                        ToolbarSelectVO(
                            items = it,
                            selectedItemId = LineType.LIVE.name
                        )
                    )
                }
                // LineType.valueOf throws for an id that is not an enum name; the only ids given
                // here are the two LineType names above.
                setOnItemClickListener {
                    viewModel.selectLineType(
                        LineType.valueOf(it)
                    )
                }
            }
            // The controls are 80 dp high, and the inflated root, cast to ViewGroup, serves as
            // their container; their initial visibility comes from isCanShowUnauthorizedControls.
            unauthorizedControlsViewDelegate = UnauthorizedControlsViewDelegate(
                vmDelegate = viewModel,
                widget = unauthorizedControlsWidget,
                router = router,
                lifecycleOwner = viewLifecycleOwner,
                controlsWidgetHeight = requireContext().dip(80),
                container = this as ViewGroup
            ).apply {
                setControlsVisibility(isCanShowUnauthorizedControls)
            }
            // The view model is passed in two argument slots, and the overlay controller is
            // created only when the activity implements HasOverlayContainer, otherwise null;
            // this@LineFragment is needed because inside apply this is the root view.
            betBottomSheetDelegate = BottomSheetBetViewDelegate(
                router,
                viewModel,
                couponModeBar,
                betBottomSheet,
                null,
                fastBetBarWidget,
                restrictionWidget,
                unauthorizedControlsWidget,
                appBarLayout,
                (requireActivity() as? HasOverlayContainer)?.overlayContainer?.let {
                    FonApplyChangesOverlayWidgetController(
                        it
                    )
                },
                inAppMessagingPopupsUC,
                taxInfoViewDelegate,
                unauthorizedControlsViewDelegate,
                viewModel,
                systemPushSettingsDialogViewDelegate
            ).also { it.observe(this@LineFragment.viewLifecycleOwner) }
            // Registers the limitation check, the modal screen role and the bet sheet's
            // restriction callback, so restriction changes reach
            // betBottomSheet.onRestrictionChanged.
            restrictionAgent.setup(
                restrictionPredicate = LimitationsUtil::hasLimitations,
                router = router,
                screenRole = ScreenRole.Modal(),
                restrictionCallback = betBottomSheet::onRestrictionChanged
            )
            // Both restriction containers, the bet sheet and restrictionWidget, accept every
            // limitation state and take no extra action when the restriction UI changes.
            restrictionAgent.setupRestrictionWidget(
                restrictionWidgetContainerHost = betBottomSheet,
                limitationStateFilter = { true },
                internalRestrictionUiCallback = {}
            )
            restrictionAgent.setupRestrictionWidget(
                container = restrictionWidget,
                limitationStateFilter = { true },
                internalRestrictionUiCallback = {}
            )
            // The Sport tab is preselected; tapping the current tab again expands the app bar,
            // then on a posted runnable stops any running fling, so it cannot override the jump,
            // and scrolls the items list to the first row at offset 0.
            tabbarViewDelegate.setUp(
                tabbarWidget = tabbarWidget,
                router = router,
                drawerHostView = drawerHostView,
                preselectedTab = ITabbarViewDelegate.Tab.SPORT,
                viewLifecycleOwner = viewLifecycleOwner,
                viewModel = viewModel,
                onSamePageClickCallback = {
                    appBarLayout.setExpanded(true)
                    itemsRecyclerView.post {
                        itemsRecyclerView.stopScroll()
                        run {
                            itemsRecyclerView.layoutManager as? LinearLayoutManager
                        }?.scrollToPositionWithOffset(0, 0)
                    }
                }
            )
            // MeasureSpec value 0 is UNSPECIFIED, so the tab bar gets a measuredHeight before
            // layout; setupUi adds that height to the audio translation widget's offset.
            tabbarWidget.measure(0, 0)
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
            // These three views have their margins kept next to the unauthorized controls by
            // marginUpdater.
            marginUpdater.setUpdatableViews(
                listOf(
                    couponModeBar,
                    lineFilterWidget.filterView,
                    translationOnlyFilterWidget
                )
            )
        }
    }

    /**
     * The toolbar is the first child of the app bar only when that child is a Toolbar; otherwise
     * it is null, and the state callback below falls back to the app bar layout.
     */
    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        val toolbar = with(appBarLayout) {
            if (childCount > 0) {
                getChildAt(0)
            } else {
                null
            }
        }.takeIf {
            it is Toolbar
        }.let {
            it as? Toolbar
        }
        if (toolbar != null) {
            // The top padding of the disciplines list grows from 0 when expanded to 10 dp when the
            // toolbar is fully scrolled away; for example, an offset of -28 with a 56 px toolbar
            // gives a fraction of 0.5 and half of that padding.
            val disciplinesMaxTopPadding = view.dip(10)
            // The disciplines list gets more top padding as the toolbar collapses
            appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
                val collapseFraction = abs(verticalOffset).toFloat() / toolbar.height
                disciplinesRecyclerView.setPadding(
                    disciplinesRecyclerView.paddingLeft,
                    (disciplinesMaxTopPadding * collapseFraction).toInt(),
                    disciplinesRecyclerView.paddingRight,
                    disciplinesRecyclerView.paddingBottom
                )
            })
        }
        // Each line type change syncs the switcher, the market picker's bottom padding (12 dp for
        // UPCOMING, otherwise 0), the drawer item, and the filter widget's type and callback, and
        // rebinds both filter widgets' listeners.
        viewModel.lineType.observe(viewLifecycleOwner) {
            lineTypeSwitcherWidget.selectItem(it.name)
            if (it == LineType.UPCOMING) {
                marketPickerHsv.setPadding(
                    marketPickerHsv.paddingLeft,
                    marketPickerHsv.paddingTop,
                    marketPickerHsv.paddingRight,
                    requireContext().dip(12)
                )
            } else {
                marketPickerHsv.setPadding(
                    marketPickerHsv.paddingLeft,
                    marketPickerHsv.paddingTop,
                    marketPickerHsv.paddingRight,
                    requireContext().dip(0)
                )
            }
            (drawerMenuItemPolicy as MutableLiveData<DrawerMenuItemPolicy>).value = DrawerMenuItemPolicy.PickNew(
                if (payload.smartFilterId != null) {
                    DrawerMenuItem.Feature.Olympic
                } else {
                    if (it == LineType.LIVE) {
                        DrawerMenuItem.Feature.Live
                    } else {
                        DrawerMenuItem.Feature.Upcoming
                    }
                }
            )
            lineFilterWidget.run {
                setLineType(it)
                setOnFilterSelectedCallback {
                    viewModel.selectFilter(it)
                }
            }
            setupTranslationOnlyWidget()
            setupSportFilterWidget()
        }
        // The progress drives the ceiling timer indicator for the current theme; only when
        // requiresDataUpdate is set is data fetched again, with FetchApproach.NONE.
        viewModel.updateInterval.observe(viewLifecycleOwner) {
            ceilingViewProvider.setProgress(themeId = themeManager.themeId, progress = it.progress)
            if (it.requiresDataUpdate) {
                viewModel.fetchData(FetchApproach.NONE)
            }
        }
        // The whole screen state is rendered by SetupUiStateCallback, which receives the toolbar,
        // or the app bar if there is none, and this fragment.
        viewModel.state.observe(viewLifecycleOwner, SetupUiStateCallback(toolbar ?: appBarLayout, this))
        // The translation widget's visibility listener is cleared before the sport filter takes
        // over, so only the sport filter can later resize the coupon bar; it registers its own
        // listener once its thumb size callback fires.
        viewModel.isSportFilterVisible.observe(viewLifecycleOwner) {
            translationOnlyFilterWidget.setOnVisibilityChangedListener(null)
            setupSportFilterWidget()
            lineFilterWidget.isVisible = it
        }
        // The mirror of the observer above: the sport filter's listener is cleared, and
        // setupTranslationOnlyWidget registers a listener that runs at once for the new
        // visibility.
        viewModel.isTranslationFilterVisible.observe(viewLifecycleOwner) {
            lineFilterWidget.setOnVisibilityChangedListener(null)
            translationOnlyFilterWidget.isVisible = it
            setupTranslationOnlyWidget()
        }
        viewModel.availableFilters.observe(viewLifecycleOwner) {
            lineFilterWidget.updateAvailableFilters(it)
        }
        // In LIVE for the PARIBET_RU variant, the filter is shown as the translation-only toggle,
        // checked only when it equals lineLiveVideoFilter; in every other case lineFilterWidget
        // selects it with forceSelection.
        viewModel.selectedFilter.observe(viewLifecycleOwner) {
            if (viewModel.lineType.value == LineType.LIVE) {
                when (appMetaInfo.appVariant) {
                    AppVariant.PARIBET_RU -> {
                        translationOnlyFilterWidget.updateState(
                            isChecked = viewModel.selectedFilter.value == lineLiveVideoFilter
                        )
                    }
                    else -> {
                        lineFilterWidget.selectFilter(
                            forceSelection = true,
                            filter = it
                        )
                    }
                }
            } else {
                lineFilterWidget.selectFilter(
                    forceSelection = true,
                    filter = it
                )
            }
        }
        // The toggle's checked state is also set here, so whichever of this observer and the
        // selectedFilter observer fires last sets it.
        viewModel.isTranslationFilterEnabled.observe(viewLifecycleOwner) {
            translationOnlyFilterWidget.updateState(isChecked = it)
        }
        // Bottom padding follows the bet sheet's suggested offset, so the last rows can scroll
        // clear of the sheet; the other paddings are set to 0.
        betBottomSheetDelegate.suggestedOffsetForUnderlyingView.observe(viewLifecycleOwner) {
            itemsRecyclerView.setPadding(0, 0, 0, it)
        }
        betBottomSheetDelegate.suggestedOffsetForDetachedAudioTranslationWidget.observe(
            viewLifecycleOwner
        ) {
            // For example, a sheet offset of 120 px plus a measured tab bar of 56 px places the
            // audio translation widget 176 px from the bottom.
            val offset = it + tabbarWidget.measuredHeight
            detachedAudioTranslationViewDelegate.updatePositionAccordingToBottomOffset(
                bottomOffset = offset
            )
        }
        viewModel.openVisualSettingsEvent.observe(viewLifecycleOwner) {
            router.openScreen(
                VisualSettingsPayload(needRestartApp = true)
            )
        }
        viewModel.routingEvent.observe(viewLifecycleOwner) {
            router.openScreen(it)
        }
        viewModel.bonusRestrictionInfo.observe(viewLifecycleOwner, ::handleBonusRestriction)
        viewModel.favouriteTeamFlags.observe(viewLifecycleOwner) {
            ceilingViewProvider.acceptFlags(it)
        }
        viewModel.menuState.observe(viewLifecycleOwner, ::handleMenuState)

        // When disabled, the bubble becomes INVISIBLE rather than gone, so it keeps its layout;
        // when enabled, it is positioned first and then shown.
        viewModel.isQuotesCountBubbleEnabled.observe(viewLifecycleOwner) {
            if (it) {
                updateQuotesCountBubble()
                quotesCountBubble.isVisible = true
            } else {
                quotesCountBubble.isInvisible = true
            }
        }
    }

    /**
     * A click on the deposit action view's button is routed back through onMenuItemClick with the
     * same item, so all three menu actions go through one place.
     */
    override fun onOptionsMenuInflated(menu: Menu) {
        super.onOptionsMenuInflated(menu)
        val depositBtn = menu.findItem(R.id.m_bet_deposit)
        (depositBtn.actionView?.findViewById<View>(R.id.deposit_menu_button) as? MaterialButton)?.setOnClickListener {
            onMenuItemClick(depositBtn)
        }

        // Stored for handleMenuState, which looks up both bet items in it.
        this.menu = menu
    }

    /**
     * The subscription is added to the onStop disposables of rxScopeProvider, so each start gets a
     * fresh one; isActive is true from start to stop.
     */
    override fun onStart() {
        super.onStart()
        lineTypeExternalChangeProducer.rxLineTypeExternalChangeEvent.subscribe {
            viewModel.selectLineType(it)
        }.addTo(rxScopeProvider.onStopDisposables)
        lineTypeExternalChangeProducer.isActive = true
    }

    override fun onStop() {
        lineTypeExternalChangeProducer.isActive = false
        super.onStop()
    }

    /**
     * Shows at most one of the deposit and bet settings items; any other MenuItemType leaves the
     * menu as it is. Needs onOptionsMenuInflated to have set menu.
     */
    private fun handleMenuState(lineMenuState: MenuItemType) {
        when (lineMenuState) {
            MenuItemType.DEPOSIT_ITEM -> {
                menu.findItem(R.id.m_bet_deposit).isVisible = true
                menu.findItem(R.id.m_bet_setting).isVisible = false
            }
            MenuItemType.BET_SETTINGS_ITEM -> {
                menu.findItem(R.id.m_bet_deposit).isVisible = false
                menu.findItem(R.id.m_bet_setting).isVisible = true
            }
            MenuItemType.NO_ITEM -> {
                menu.findItem(R.id.m_bet_deposit).isVisible = false
                menu.findItem(R.id.m_bet_setting).isVisible = false
            }
            else -> {}
        }
    }

    /**
     * Passes the info, which may be null, straight to the restriction agent.
     */
    private fun handleBonusRestriction(restrictionInfo: RestrictionWidgetInfo?) {
        restrictionAgent.handleRestriction(restrictionInfo)
    }

    //region stateless ui #update
    fun updateMarkets(markets: List<MarketVO>?) {
        // null hides the picker and its divider; any list, even an empty one, shows them and
        // replaces the click listener on each call.
        if (markets == null) {
            marketPickerHsv.isGone = true
            marketPickerDw.isGone = true
            return
        } else {
            marketPickerHsv.isVisible = true
            marketPickerDw.isVisible = true
        }
        marketPickerWidget.acceptState(markets)
        marketPickerWidget.onMarketClickListener = {
            viewModel.selectMarket(it)
        }
    }

    /**
     * For example, two headers show text views one and two and hide the third; headers past the
     * third are ignored, and an empty list shows the container with every text view gone.
     */
    fun updateHeaders(headers: List<IStringVO>?) {
        if (headers == null) {
            headersContainer.isGone = true
            return
        } else {
            headersContainer.isVisible = true
        }
        headersWidgets.forEachIndexed { index, tv ->
            val header = headers.getOrNull(index)
            if (header != null) {
                tv.setText(header)
                tv.isVisible = true
            } else {
                tv.isGone = true
            }
        }
    }

    /**
     * Rebuilds the discipline strip from items, with an optional position to scroll to, through
     * DisciplinesModelsBuilder.
     */
    fun updateDisciplines(
        items: List<IViewObject>,
        scrollToPosition: Int?,
        selectedDiscipline: Int?
    ) {
        disciplinesRecyclerView.withModels(DisciplinesModelsBuilder(items, this, scrollToPosition))
    }

    /**
     * Rebuilds the items list through a builder that also receives the scroll position and
     * tournament id, using the double sticky header build path.
     */
    fun updateItems(items: List<IViewObject>, scrollToPosition: Int?, tournamentID: Int?) {
        itemsRecyclerView.withModelsSupportingDoubleSticky(ItemsModelsBuilder(items, this, scrollToPosition, tournamentID))
    }
    //endregion

    //region onClicks
    fun onQuoteClicked(quote: Quote) {
        // The quote's event, sub-event and quote ids are handed to the view model.
        viewModel.onQuoteClicked(
            eventID = quote.eventId,
            subEventID = quote.subEventID,
            quoteId = quote.id
        )
    }

    fun onSpecialMarketClicked(tournamentId: Int, marketId: CompositeMarketID) {
        viewModel.selectSpecialMarket(
            tournamentId = tournamentId,
            marketId = marketId
        )
    }

    fun onTableMarketClicked(id: CompositeMarketID) {
        viewModel.selectMarket(id)
    }
    //endregion

    private fun setupTranslationOnlyWidget() {
        // Toggles between lineLiveVideoFilter and lineLiveNoFilter; any other current filter, or
        // none, switches to the video filter.
        translationOnlyFilterWidget.setOnClickListener {
            viewModel.selectFilter(
                if (viewModel.selectedFilter.value == lineLiveVideoFilter) {
                    lineLiveNoFilter
                } else {
                    lineLiveVideoFilter
                }
            )
        }
        // Runs once right away, so the coupon bar is sized for the widget's current visibility,
        // and again on each later visibility change.
        translationOnlyFilterWidget.setOnVisibilityChangedListener(object : OnVisibilityChangedListener {
            override fun onVisibilityChanged(view: View, visibility: Int) {
                updateCouponBarMargins(visibility)
            }
        }, triggerListenerImmediately = true)
    }

    private fun setupSportFilterWidget() {
        // The visibility listener is registered, and run at once, only when the filter's thumb
        // size changes, so the coupon bar is not resized for this widget before that callback
        // fires.
        lineFilterWidget.setOnThumbSizeChangedCallback { _, _ ->
            lineFilterWidget.setOnVisibilityChangedListener(object : OnVisibilityChangedListener {
                override fun onVisibilityChanged(view: View, visibility: Int) {
                    updateCouponBarMargins(visibility)
                }
            }, triggerListenerImmediately = true)
        }
    }

    //region ListAdapterInteractionListener
    fun onDisciplineClicked(discipline: LineDisciplineVO) {
        // The single bet is flushed to the coupon before the discipline changes.
        viewModel.flushSingleBetToCoupon()
        viewModel.selectDiscipline(discipline.disciplineID)
    }

    fun onTournamentClicked(tournamentID: Int) {
        viewModel.selectTournament(tournamentID)
    }

    fun onEventClicked(eventID: Int) {
        viewModel.onEventClicked(eventID)
    }

    fun onSubEventClicked(eventID: Int, subEventID: Int) {
        viewModel.onSubEventClicked(eventID, subEventID)
    }

    fun onShowHideSubEventsButtonClicked(tournamentID: Int, eventID: Int, isExpanded: Boolean) {
        viewModel.onShowHideSubEventsButtonClicked(tournamentID, eventID, isExpanded)
    }

    fun onRetryClicked(vo: ProblemStateVO) {
        // An action of type LineProblemStateAction goes to the view model; any other action,
        // including null, triggers a full refetch.
        val tag = vo.action
        if (tag is LineProblemStateAction) {
            viewModel.handleLineProblemStateAction(tag)
        } else {
            viewModel.fetchData(FetchApproach.FULL)
        }
    }
    //endregion

    private fun updateCouponBarMargins(visibility: Int) {
        // Width can only be computed once the filter has a settled layout; otherwise the same math
        // runs in a one-shot layout listener that removes itself on first call.
        if (ViewCompat.isLaidOut(translationOnlyFilterWidget) && !translationOnlyFilterWidget.isLayoutRequested) {
            val parent = couponModeBar.parent as ViewGroup
            couponModeBar.updateLayoutParams<ViewGroup.LayoutParams> {
                // For example, parent 1080, filter 300, filter margins 16 and 16, and a bar start
                // margin of 16 give 1080 - 300 - 16 - 16 - 16 = 732 px; when visibility is
                // anything but VISIBLE, the bar fills the parent.
                width = if (visibility == View.VISIBLE) {
                    parent.width - translationOnlyFilterWidget.width -
                            (translationOnlyFilterWidget.layoutParams.let {
                                if (it is ViewGroup.MarginLayoutParams) MarginLayoutParamsCompat.getMarginStart(
                                    it
                                ) else 0
                            }) -
                            (translationOnlyFilterWidget.layoutParams.let {
                                if (it is ViewGroup.MarginLayoutParams) MarginLayoutParamsCompat.getMarginEnd(
                                    it
                                ) else 0
                            }) -
                            ((couponModeBar.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                                MarginLayoutParamsCompat.getMarginStart(
                                    it
                                )
                            } ?: 0)
                } else {
                    ViewGroup.LayoutParams.MATCH_PARENT
                }
            }
        } else {
            translationOnlyFilterWidget.addOnLayoutChangeListener(object :
                View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removed first so that this deferred update runs once, using the visibility
                    // captured when it was scheduled.
                    view.removeOnLayoutChangeListener(this)
                    val parent = couponModeBar.parent as ViewGroup
                    couponModeBar.updateLayoutParams<ViewGroup.LayoutParams> {
                        width = if (visibility == View.VISIBLE) {
                            parent.width - view.width - (view.layoutParams.let {
                                if (it is ViewGroup.MarginLayoutParams) MarginLayoutParamsCompat.getMarginStart(
                                    it
                                ) else 0
                            }) - (view.layoutParams.let {
                                if (it is ViewGroup.MarginLayoutParams) MarginLayoutParamsCompat.getMarginEnd(
                                    it
                                ) else 0
                            }) - ((couponModeBar.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                                MarginLayoutParamsCompat.getMarginStart(
                                    it
                                )
                            } ?: 0)
                        } else {
                            ViewGroup.LayoutParams.MATCH_PARENT
                        }
                    }
                }
            })
        }
    }

    /**
     * The view builder is given R.id.app_bar_layout as its app bar id.
     */
    override fun createViewBuilder(): IFragmentViewBuilder =
        CoordinatorLayoutFragmentViewBuilder(R.id.app_bar_layout, 0)

    override fun getDefaultScreenAppearance(): ScreenAppearance {
        // ceilingViewProvider is created here, and the updateInterval and favouriteTeamFlags
        // observers depend on it; the status bar becomes transparent with the ceiling view from
        // this provider.
        ceilingViewProvider = TimerIndicatorCeilingViewProvider()
        return super.getDefaultScreenAppearance()
            .copy(
                statusBarAppearance = ScreenAppearance.StatusBarAppearance.Transparent.WithCeilingView(
                    provider = ceilingViewProvider
                )
            )
    }

    /**
     * With a smart filter, the toolbar shows its title and no switcher; otherwise the title is
     * empty and the line type switcher is the custom layout. Both use the same menu.
     */
    override fun toolbarParams(): ToolbarParams = if (payload.smartFilterId != null) {
        ToolbarParams(
            title = getString(R.string.section_event_smart_filter),
            menuId = R.menu.m_line_2,
            customLayout = null
        )
    } else {
        ToolbarParams(
            title = getString(R.string.empty),
            menuId = R.menu.m_line_2,
            customLayout = lineTypeSwitcherWidget
        )
    }

    /**
     * Returns true only for the search, bet settings and deposit items, each opening its screen;
     * anything else returns false.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.m_line_search -> router.openScreen(SearchPayload())
            R.id.m_bet_setting -> router.openScreen(BetSettingsPayload())
            R.id.m_bet_deposit -> router.openScreen(
                PaymentPayload.deposit(null, PaymentPayload.DepositFromScreen.header)
            )
            else -> return false
        }
        return true
    }

    /**
     * Flushes the pending single bet after the view is torn down, as is also done before a
     * discipline switch.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.flushSingleBetToCoupon()
    }

    override fun addControlsHeightChangeListener(listener: (Int) -> Unit) {
        unauthorizedControlsViewDelegate.addControlsHeightChangeListener(listener)
    }

    override fun removeControlsHeightChangeListener(listener: (Int) -> Unit) {
        unauthorizedControlsViewDelegate.removeControlsHeightChangeListener(listener)
    }

    /**
     * Pins the bubble under the anchor row's bottom, or at the items container's height when there
     * is no anchor, never above quotesCountBubbleMinY; for example, an anchor bottom of 40 with a
     * minimum of 88 gives y 88.
     */
    private fun updateQuotesCountBubble() {
        val anchorView = getQuotesCountBubbleAnchorViewHolder()
            ?.takeIf { it.bindingAdapterPosition != RecyclerView.NO_POSITION }
            ?.itemView
        // Before the first layout, or while one is pending, y is set in a one-shot layout
        // listener, which still uses the anchor found at call time.
        if (ViewCompat.isLaidOut(quotesCountBubble) && !quotesCountBubble.isLayoutRequested) {
            quotesCountBubble.y = (anchorView?.bottom ?: itemsContainer.height)
                .coerceAtLeast(quotesCountBubbleMinY.toInt())
                .toFloat()
        } else {
            quotesCountBubble.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    view.removeOnLayoutChangeListener(this)
                    quotesCountBubble.y = (anchorView?.bottom ?: itemsContainer.height)
                        .coerceAtLeast(quotesCountBubbleMinY.toInt())
                        .toFloat()
                }
            })
        }
    }

    /**
     * Scans the visible rows for an event row whose quote state is Quotes with a non-null quotes
     * count; without a layout manager, both bounds fall back to 0.
     */
    private fun getQuotesCountBubbleAnchorViewHolder(): EpoxyViewHolder? {
        val layoutManager = itemsRecyclerView.layoutManager as? LinearLayoutManager
        val firstVisiblePointer = layoutManager?.findFirstVisibleItemPosition() ?: 0
        val lastVisiblePointer = layoutManager?.findLastVisibleItemPosition() ?: 0
        if (firstVisiblePointer > lastVisiblePointer) {
            return null
        }
        for (index in firstVisiblePointer..lastVisiblePointer) {
            val holder = itemsRecyclerView.findViewHolderForAdapterPosition(index) as? EpoxyViewHolder
            val model = holder?.model
            if (model is LineTableEventWidget_ && model.viewObject().quoteState.let {
                    it is LineTableQuoteState.Quotes && it.quotesCountVO != null
                }
            ) {
                // The first match fixes the anchor position; later, if a match is found at another
                // index, the first visible row is returned instead. For example, with anchor 5 and
                // visible rows 3 to 8 matching at 4, the row at 3 is returned.
                if (quotesCountBubbleAnchorPosition < 0 || quotesCountBubbleAnchorPosition == index) {
                    quotesCountBubbleAnchorPosition = index
                    return holder
                } else {
                    return itemsRecyclerView.findViewHolderForAdapterPosition(
                        firstVisiblePointer
                    ) as? EpoxyViewHolder
                }
            }
        }
        // Also reached when the list is empty, since both positions are then NO_POSITION and no
        // holder is found.
        return null
    }

    /**
     * The concrete class behind the ILineViewModel type of viewModel.
     */
    override val viewModelClass: KClass<out ViewModel> = LineViewModel::class
}
