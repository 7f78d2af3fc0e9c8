/*
 * Builds the Top screen: a scrolling list of top events, with a collapsing app bar above it that
 * holds the toolbar, loyalty banners and discipline chips, plus quick games, a bet bottom sheet,
 * filters, a tab bar and a quotes-count bubble. createUi binds the views and creates the bet
 * sheet, unauthorized-controls, tab bar, footer and restriction delegates. setupUi then subscribes
 * to view model LiveData and acts once on the payload. The app bar offset listener and the banner
 * state both feed updateDisciplinesSpacing, which moves the toolbar and the banners container. The
 * list scroll listener and the bubble-enabled state both place the bubble through
 * updateQuotesCountBubble. updateDisciplines, updateEntities and updateQuickGames turn view-object
 * lists into Epoxy models.
 */
package com.meldalor.top.impl.fon.ui.view

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyRecyclerView
import com.airbnb.epoxy.EpoxyViewHolder
import com.solrerix.ui.core.common.ext.addPayload
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.ext.getPayload
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isInvisible
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.formatter.IUrlFormatter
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
import com.meldalor.core.commons.ui.contract.HasOverlayContainer
import com.meldalor.core.commons.ui.contract.IFragmentViewBuilder
import com.meldalor.core.commons.ui.contract.VerticalLayoutFragmentViewBuilder
import com.meldalor.core.commons.ui.widget.callback.OnVisibilityChangedListener
import com.meldalor.core.commons.ui.widget.epoxy.stickyheader.DoubleStickyHeaderEpoxyRecyclerView
import com.meldalor.core.commons.ui.widget.tabbar.TabbarWidget
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.impl.fon.ext.handleUriWithDefaultHandler
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleMessageContentCreator
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleSpannedContentCreator
import com.meldalor.core.impl.fon.ui.toolbar.ToolbarParams
import com.meldalor.core.impl.fon.ui.widget.bottombar.TextBottomBar
import com.meldalor.core.impl.fon.web.ui.view.data.WebPayload
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.scorechange.domain.ScoreChangeOnAnimationEndCallback
import com.meldalor.core.sportbook.impl.fon.filter.LiveOnlyFilterWidget
import com.meldalor.core.uikit.widgets.speechbubble.SpeechBubbleWidget
import com.meldalor.coupon.api.domain.data.BetSource
import com.meldalor.drawer.api.DrawerMenuItem
import com.meldalor.drawer.api.DrawerMenuItemPolicy
import com.meldalor.drawer.api.IDrawerHostView
import com.meldalor.event.api.ui.data.EventPayload
import com.meldalor.event.api.ui.delegate.audiotranslation.IDetachedAudioTranslationViewDelegate
import com.meldalor.feature.systempush.api.delegate.ISystemPushSettingsDialogViewDelegate
import com.meldalor.feature.tabbar.api.ui.ITabbarViewDelegate
import com.meldalor.footer.api.ui.IFooterViewDelegate
import com.meldalor.footer.impl.fon.ui.FooterViewDelegate
import com.meldalor.inappmessaging.api.domain.usecase.IInAppMessagingPopupsUC
import com.meldalor.line.api.ui.data.LinePayload
import com.meldalor.loyalty.impl.fon.ui.widget.banners.BannersWidget
import com.meldalor.mandatorybookmakerbanners.api.MandatoryBookmakerBannersPayload
import com.meldalor.menu.item.type.api.MenuItemType
import com.meldalor.navigation.api.HasUpdatablePayload
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.payments.api.ui.data.PaymentPayload
import com.meldalor.quickgames.api.domain.usecase.models.TopQuickGamesType
import com.meldalor.quickgames.api.ui.data.QuickGamesNativeLobbyPayload
import com.meldalor.quickgames.api.ui.data.QuickGamesPayload
import com.meldalor.restrictions.api.fon.domain.data.RestrictionWidgetInfo
import com.meldalor.restrictions.api.fon.ui.agent.IRestrictionWidgetAgent
import com.meldalor.restrictions.api.fon.ui.widget.RestrictionWidgetContainer
import com.meldalor.restrictions.commons.util.LimitationsUtil
import com.meldalor.search.api.ui.payload.SearchPayload
import com.meldalor.tax.api.domain.ui.delegate.ITaxInfoViewDelegate
import com.meldalor.top.api.ui.data.TopPayload
import com.meldalor.top.impl.fon.R
import com.meldalor.top.impl.fon.ui.data.ExternalTopUIEvent
import com.meldalor.top.impl.fon.ui.data.FreeBetInformationMessage
import com.meldalor.top.impl.fon.ui.data.TopSpecialSmartFilterButtonState
import com.meldalor.top.impl.fon.ui.data.TopTableQuoteState
import com.meldalor.top.impl.fon.ui.holder.TopEventEpoxyModel_
import com.meldalor.top.impl.fon.ui.widget.QuickGameItemVO
import com.meldalor.top.impl.fon.ui.widget.QuickGameItemWidget_
import com.meldalor.top.impl.fon.ui.viewmodel.ITopViewModel
import com.meldalor.top.impl.fon.ui.viewmodel.TopViewModel
import com.meldalor.top.impl.fon.ui.vo.TopEventVO
import com.meldalor.top.impl.fon.ui.vo.TopSectionVO
import com.meldalor.top.impl.fon.ui.widget.AllSportInDisciplineButtonVO
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsHost
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsNeighborsMarginUpdater
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsViewDelegate
import com.meldalor.unauthorizedcontrols.impl.fon.ui.delegate.UnauthorizedControlsViewDelegate
import com.meldalor.unauthorizedcontrols.impl.fon.ui.widget.UnauthorizedControlsWidget
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.math.abs
import kotlin.reflect.KClass

@AndroidEntryPoint
class TopFragment : Hilt_TopFragment<ITopViewModel>(), HasUpdatablePayload, IUnauthorizedControlsHost {

    /**
     * instantiate is how the screen gets its TopPayload; the payload property below reads back
     * whatever addPayload attached.
     */
    companion object {
        // Minimum distance from the top of the screen to the bubble
        private const val MIN_QUOTES_COUNT_BUBBLE_Y = 44
        /**
         * The payload passed here backs the read-only payload delegate, and createUi and setupUi
         * both read it.
         */
        fun instantiate(payload: TopPayload): TopFragment =
            TopFragment().addPayload(payload)
    }

    /**
     * Read in several places: it picks the span size in updateEntities, the quick games payload
     * type, the free bet dialog text and the base URL for banner links.
     */
    @Inject lateinit var appFeatures: IAppFeatures
    @Inject lateinit var intentHandler: IIntentHandler
    @Inject lateinit var clock: IClock
    @Inject lateinit var urlFormatter: IUrlFormatter
    // payload
    val payload: TopPayload by getPayload()
    /**
     * Set in onOptionsMenuInflated; handleMenuState uses it, so a menuState emission must not
     * arrive before the options menu is inflated.
     */
    private lateinit var menu: Menu
    // rx
    @Inject lateinit var schedulersProvider: ISchedulerProvider
    /**
     * Shown only when updateQuickGames gets a non-empty list.
     */
    private lateinit var quickGamesRv: EpoxyRecyclerView
    /**
     * Measured by hand in createUi so its height can be read before layout, in the detached audio
     * translation offset observer.
     */
    private lateinit var tabbarWidget: TabbarWidget
    private lateinit var restrictionWidget: RestrictionWidgetContainer
    /**
     * Its bottom margin follows the bet sheet delegate's suggestedOffsetForLiveOnlyFilter.
     */
    private lateinit var filterWithCouponBarContainer: LinearLayout
    private lateinit var bannersWidget: BannersWidget
    /**
     * Its height and vertical margins set the point where the toolbar stops moving in
     * updateDisciplinesSpacing.
     */
    private lateinit var bannersContainer: LinearLayout
    /**
     * Starts GONE and is then driven by isMandatoryBookmakerBannersVisible; it also decides
     * whether the toolbar divider shows.
     */
    private lateinit var mandatoryBookmakerBanners: LinearLayout

    /**
     * Last offset reported by the AppBarLayout: 0 when fully expanded, negative while collapsing.
     * onSmartFilterSelected reuses it because it has no offset event of its own.
     */
    private var verticalOffset = 0
    @Inject lateinit var detachedAudioTranslationViewDelegate: IDetachedAudioTranslationViewDelegate

    /**
     * True only for the 3000 ms after a first back press that showed the exit hint; a second press
     * in that window lets the back press through.
     */
    private var doubleBackToExitPressed: Boolean = false

    //Quotes count bubble
    private lateinit var quotesCountBubble: SpeechBubbleWidget
    private lateinit var itemsContainer: FrameLayout
    /**
     * Pixel form of MIN_QUOTES_COUNT_BUBBLE_Y. updateQuotesCountBubble never places the bubble
     * above it, and the scroll listener stops moving the bubble once it reaches it.
     */
    private var quotesCountBubbleMinY: Float = 0f
    /**
     * -1 means no anchor yet. getQuotesCountBubbleAnchorViewHolder sets it to the first event row
     * that has quote-count data, and only that method writes it after this point.
     */
    private var quotesCountBubbleAnchorPosition = -1

    private lateinit var footerViewDelegate: IFooterViewDelegate

    /**
     * Passed to the unauthorized controls delegate in createUi through setControlsVisibility.
     */
    override val isCanShowUnauthorizedControls: Boolean = true

    /**
     * Tells the base fragment which ViewModel class to create; viewModel is then used as
     * ITopViewModel.
     */
    override val viewModelClass: KClass<out ViewModel> = TopViewModel::class

    /**
     * The menu named here is the one handed to onOptionsMenuInflated and handled in
     * onMenuItemClick.
     */
    override fun toolbarParams(): ToolbarParams = ToolbarParams(
        title = getString(R.string.section_top),
        menuId = R.menu.m_top
    )

    override fun createViewBuilder(): IFragmentViewBuilder = VerticalLayoutFragmentViewBuilder()

    /**
     * The order matters: views are bound first, then delegates that take those views are created,
     * and delegates needed by other delegates come earlier, such as
     * unauthorizedControlsViewDelegate before the bet sheet delegate.
     */
    override fun createUi(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.f_top, container, false).also {
        appBarLayout = it.findViewById(R.id.app_bar_layout)
        appBarDivider = it.findViewById(R.id.app_bar_divider)
        toolbarDivider = it.findViewById(R.id.toolbar_divider)
        liveOnlyFilterWidget = it.findViewById(R.id.live_only_filter_widget)
        couponModeBar = it.findViewById(R.id.coupon_mode_bar)
        fastBetBarWidget = it.findViewById(R.id.fast_bet_bar_widget)
        betBottomSheet = it.findViewById(R.id.bet_bottom_sheet_widget)
        smartFilterButton = it.findViewById(R.id.smart_filter_button)
        smartFilterButtonTitle = it.findViewById(R.id.smart_filter_button_title)
        unauthorizedControlsWidget = it.findViewById(R.id.unauthorized_controls_widget)
        tabbarWidget = it.findViewById(R.id.tabbar)
        restrictionWidget = it.findViewById(R.id.restriction_widget)
        filterWithCouponBarContainer = it.findViewById(R.id.filter_coupon_container)
        // Looked up inside the app bar, not the root. The horizontal LinearLayoutManager turns the
        // discipline items into a side-scrolling row.
        disciplinesRecyclerView = appBarLayout.findViewById<EpoxyRecyclerView>(R.id.disciplines_recycler_view).apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        }
        itemsContainer = it.findViewById(R.id.top_items_container)
        quotesCountBubble = it.findViewById(R.id.quotes_count_bubble)
        // Each new model list is applied without change animations, because the item animator is
        // null.
        entitiesRecyclerView = it.findViewById<DoubleStickyHeaderEpoxyRecyclerView>(R.id.items_recycler_view).apply {
            setHasFixedSize(true)
            itemAnimator = null
            quotesCountBubbleMinY = requireContext().dip(MIN_QUOTES_COUNT_BUBBLE_Y).toFloat()
            // The bubble follows the list only while it is visible and still below the minimum Y.
            // updateQuotesCountBubble never puts it above that minimum, so the inner check is true
            // only when it was clamped exactly there. With 44 dp at density 2 the minimum is 88
            // px: a bubble at y 120 that gets clamped to 88 starts a one-second fade, and later
            // scrolls skip it because 88 is not greater than 88.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (quotesCountBubble.isVisible) {
                        if (quotesCountBubble.y > quotesCountBubbleMinY) {
                            updateQuotesCountBubble()
                            if (quotesCountBubble.y <= quotesCountBubbleMinY) {
                                with(quotesCountBubble) {
                                    animate().alpha(0f).setDuration(1000L)
                                }
                            }
                        }
                    }
                }
            })
        }
        bannersWidget = it.findViewById(R.id.loyalty_banners_widget)
        quickGamesRv = it.findViewById(R.id.quick_games_rv)
        bannersContainer = it.findViewById(R.id.banners_container)
        mandatoryBookmakerBanners = it.findViewById<LinearLayout>(R.id.mandatory_bookmaker_banners)
        // Hidden at creation; the isMandatoryBookmakerBannersVisible observer in setupUi is the
        // only code that shows it again.
        if (!mandatoryBookmakerBanners.isGone) {
            mandatoryBookmakerBanners.visibility = View.GONE
        }
        // A tap on the mandatory banners block opens its own screen.
        mandatoryBookmakerBanners.setOnClickListener {
            router.openScreen(MandatoryBookmakerBannersPayload())
        }
        // For the one app variant matched here the live-only filter is hidden and gets no
        // listeners. Every other variant can toggle the filter, and any visibility change of it
        // resizes the coupon mode bar.
        when (appMetaInfo.appVariant) {
            AppVariant.PARIBET_RU -> {
                if (!liveOnlyFilterWidget.isGone) {
                    liveOnlyFilterWidget.visibility = View.GONE
                }
            }
            else -> {
                liveOnlyFilterWidget.setOnClickListener { viewModel.toggleLiveFilter() }
                liveOnlyFilterWidget.setOnVisibilityChangedListener(
                    object : OnVisibilityChangedListener {
                        override fun onVisibilityChanged(view: View, visibility: Int) {
                            updateCouponBarMargins()
                        }
                    },
                    true
                )
            }
        }

        // Sets the initial coupon bar width. It must run after liveOnlyFilterWidget and
        // couponModeBar are bound, and it defers itself until the filter has been laid out.
        updateCouponBarMargins()

        // Built before the bet sheet delegate, which takes it as a parameter.
        // addControlsHeightChangeListener and removeControlsHeightChangeListener forward to it, so
        // they only work after createUi has run.
        unauthorizedControlsViewDelegate = UnauthorizedControlsViewDelegate(
            viewModel,
            unauthorizedControlsWidget,
            router,
            viewLifecycleOwner,
            requireContext ( ) . dip ( 80 ) ,
            it as ViewGroup,
        ).apply { setControlsVisibility(isCanShowUnauthorizedControls) }

        // This delegate coordinates the coupon mode bar, bet sheet, fast bet bar, restriction
        // widget and app bar. setupUi observes its suggested offsets to pad the list and to move
        // the filter container and the audio widget.
        betBottomSheetDelegate = BottomSheetBetViewDelegate(
            router = router,
            vmDelegate = viewModel,
            couponModeBar = couponModeBar,
            betBottomSheet = betBottomSheet,
            makeDepositWidget = null,
            fastBetBarWidget = fastBetBarWidget,
            restrictionWidget = restrictionWidget,
            unauthorizedControlsWidget = unauthorizedControlsWidget,
            appBarLayout = appBarLayout,
            applyChangesOverlayWidgetController = (requireActivity() as? HasOverlayContainer)
                ?.overlayContainer
                ?.let(::FonApplyChangesOverlayWidgetController),
            inAppMessagingPopupsUC = inAppMessagingPopupsUC,
            taxInfoViewDelegate = taxInfoViewDelegate,
            unauthorizedControlsViewDelegate = unauthorizedControlsViewDelegate,
            signUpVMDelegate = viewModel,
            systemPushSettingsDialogViewDelegate = systemPushSettingsDialogViewDelegate,
        ).apply {
            // Tied to viewLifecycleOwner, so its observations end when this view is destroyed.
            observe(viewLifecycleOwner)
        }

        // The agent is configured once with the limitation check, router and modal role. It then
        // gets two widgets, the bet sheet and the restriction container, each with its own state
        // filter and show rule. handleBonusRestriction later passes restriction info to it.
        restrictionAgent.setup(
            LimitationsUtil::hasLimitations,
            router,
            ScreenRole.Modal (),
            BetSheetRestrictionCallback(betBottomSheet),
        )
        restrictionAgent.setupRestrictionWidget(
            betBottomSheet,
            BetSheetLimitationStateFilter,
            BetSheetShouldShowRestriction,
        )
        restrictionAgent.setupRestrictionWidget(
            restrictionWidget,
            RestrictionWidgetLimitationStateFilter,
            RestrictionWidgetShouldShowRestriction,
        )
        // These two views sit next to the unauthorized controls, so the updater is given them to
        // adjust their margins.
        marginUpdater.setUpdatableViews(listOf(couponModeBar, liveOnlyFilterWidget))

        // The trailing callback is a scroll-to-top. It is posted so it runs after the current
        // frame: it stops any fling, expands the app bar and puts item 0 at offset 0.
        tabbarViewDelegate.setUp(
            tabbarWidget,
            router,
            drawerHostView,
            ITabbarViewDelegate.Tab.TOP,
            viewLifecycleOwner,
            viewModel,
        ) {
            entitiesRecyclerView.apply {
                post {
                    stopScroll()
                    appBarLayout.setExpanded(true)
                    (layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(0, 0)
                }
            }
        }
        // The footer delegate is created with no footer widget and works only with the view model,
        // router, intent handler and context.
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
        // A manual UNSPECIFIED measure gives measuredHeight a value before the first layout pass.
        // The detached audio translation offset observer adds that height.
        tabbarWidget.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        //Make fragment content render under status bar
        activity?.window?.decorView?.let { decorView ->
            decorView.systemUiVisibility = decorView.systemUiVisibility or
                    // Combined with the transparent status bar set just below, the system bar area
                    // is drawn over the app bar's background.
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }

        activity?.window?.statusBarColor = Color.TRANSPARENT

        // Seeded from the launch payload so the shouldOpenCouponDialog observer has a segment to
        // use even when no new payload arrives.
        lastCouponSegment = payload.couponSegment
    }

    /**
     * Most recent coupon URL segment, from the launch payload or a later TopPayload. While it is
     * null, the shouldOpenCouponDialog observer does nothing.
     */
    var lastCouponSegment: String? = null

    /**
     * The deposit item shows a custom action view that takes the clicks itself, so its button
     * forwards them to onMenuItemClick with the deposit item, the same path as the other menu
     * items.
     */
    override fun onOptionsMenuInflated(menu: Menu) {
        super.onOptionsMenuInflated(menu)
        val depositItem = menu.findItem(R.id.m_bet_deposit)
        depositItem.actionView?.findViewById<MaterialButton>(R.id.deposit_menu_button)
            ?.apply {
                setOnClickListener {
                    onMenuItemClick(depositItem)
                }
            }
        // Kept for handleMenuState, which switches the deposit and settings items on menuState
        // changes.
        this.menu = menu
    }


    /**
     * Only a TopPayload that carries a coupon segment is acted on. Its other fields, such as the
     * smart filter id or free bet id, are ignored here, and other payload types are ignored
     * entirely.
     */
    override fun handleNewPayload(newPayload: BaseScreenPayload) {
        when (newPayload) {
            is TopPayload -> when {
                newPayload.couponSegment != null -> {
                    lastCouponSegment = newPayload.couponSegment
                    handleCouponDeeplink()
                }
            }
            else -> {}
        }
    }

    private lateinit var couponModeBar: CouponModeBar
    /**
     * Runs after createUi. It wires the banners, the app bar offset listener and every view model
     * observer, then acts once on the payload: coupon deep link, preselected smart filter,
     * notification dialog and free bet.
     */
    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        bannersWidget.setAppMetaInfo(appMetaInfo)
        // On a banner click, the link is resolved against the site base URL; if formatting gives
        // no full URL, the click is dropped and not reported. Otherwise the click is reported to
        // the view model, then the URI goes to the intent handler if it can take it, or to an
        // in-app web screen that keeps the current drawer selection.
        bannersWidget.init(
            { id, index, link, name ->
                val formattedLink = urlFormatter.format(appFeatures.siteBaseUrl, link)?.fullUrl
                    ?: return@init
                viewModel.onBannerClicked(id, index, formattedLink, name)
                val uri: Uri = Uri.parse(formattedLink)
                if (intentHandler.uriCanBeHandled(uri)) {
                    intentHandler.handleUriWithDefaultHandler(
                        context = requireContext(),
                        router = router,
                        url = formattedLink,
                    ).subscribe()
                } else {
                    router.openScreen(
                        WebPayload.internal(
                        url = formattedLink,
                        drawerMenuItemPolicy = DrawerMenuItemPolicy.Retain,
                    ))
                }
            },
            { bannerId -> viewModel.onBannerCloseClicked(bannerId) }
        )
        // First child of the app bar, or null when it is empty. updateDisciplinesSpacing only does
        // anything when this is a Toolbar.
        val toolbarView = if (appBarLayout.childCount > 0) appBarLayout.getChildAt(0) else null

        // Without a Toolbar, the banner auto-scroll runs only while the app bar is fully expanded
        // (offset 0). With a Toolbar, updateDisciplinesSpacing handles both the spacing and the
        // banner loop.
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            this.verticalOffset = verticalOffset
            if (toolbarView !is Toolbar) {
                bannersWidget.handleLoop(verticalOffset == 0)
            } else {
                updateDisciplinesSpacing(
                    toolbarView, verticalOffset, bannersWidget.isVisible
                )
            }
        })
        (drawerMenuItemPolicy as MutableLiveData<DrawerMenuItemPolicy>).value =
            DrawerMenuItemPolicy.PickNew(DrawerMenuItem.Feature.Top)

        // The list gets bottom padding equal to the sheet's suggested offset, so its last rows can
        // scroll above the sheet.
        betBottomSheetDelegate.suggestedOffsetForUnderlyingView.observe(viewLifecycleOwner) {
            entitiesRecyclerView.setPadding(0, 0, 0, it)
        }
        // Margins are changed inside updateLayoutParams and a layout is requested, so the
        // container moves as the sheet offset changes.
        betBottomSheetDelegate.suggestedOffsetForLiveOnlyFilter.observe(viewLifecycleOwner) {
            filterWithCouponBarContainer.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = it
            }
            filterWithCouponBarContainer.requestLayout()
        }
        // The audio widget sits above both the sheet offset and the tab bar; for example an offset
        // of 120 px and a measured tab bar of 56 px put it 176 px from the bottom.
        betBottomSheetDelegate.suggestedOffsetForDetachedAudioTranslationWidget.observe(viewLifecycleOwner) {
            val tabbarHeight = tabbarWidget.measuredHeight
            detachedAudioTranslationViewDelegate.updatePositionAccordingToBottomOffset(it + tabbarHeight)
        }

        viewModel.smartFilterButtonState.observe(viewLifecycleOwner, ::handleSmartFilterButtonState)
        viewModel.bonusRestrictionInfo.observe(viewLifecycleOwner, ::handleBonusRestriction)
        // Banner visibility is set before updateDisciplinesSpacing reads it, and
        // isShowingLoyaltyBanners is set before updateToolbarDivider reads it; reversing either
        // step would use the previous state.
        viewModel.bannersState.observe(viewLifecycleOwner, { bannersState ->
            with(bannersWidget) {
                acceptBannersState(bannersState)
                if (bannersState.banners.isNotEmpty()) {
                    if (!isVisible) {
                        visibility = View.VISIBLE
                    }
                } else if (!isGone) {
                    visibility = View.GONE
                }
            }
            updateDisciplinesSpacing(toolbarView, verticalOffset, bannersWidget.isVisible)
            isShowingLoyaltyBanners = bannersState.banners.isNotEmpty()
            updateToolbarDivider()
        })

        // Visibility is set before updateToolbarDivider, which reads it to decide on the divider.
        viewModel.isMandatoryBookmakerBannersVisible.observe(viewLifecycleOwner) { isVisible ->
            if (isVisible) {
                if (!mandatoryBookmakerBanners.isVisible) {
                    mandatoryBookmakerBanners.visibility = View.VISIBLE
                }
            } else if (!mandatoryBookmakerBanners.isGone) {
                mandatoryBookmakerBanners.visibility = View.GONE
            }
            updateToolbarDivider()
        }

        // The bundle observer gets the toolbar, or the root view when the app bar has no first
        // child.
        viewModel.bundleVO.observe(viewLifecycleOwner, TopBundleObserver(toolbarView ?: view, this))
        viewModel.topEvent.observe(viewLifecycleOwner, this::handleTopUiEvent)
        viewModel.isShowingLiveOnly.observe(viewLifecycleOwner) { showLiveOnly ->
            liveOnlyFilterWidget.updateState(showLiveOnly)
        }
        viewModel.quickGames.observe(viewLifecycleOwner) { quickGames ->
            updateQuickGames(quickGames)
        }
        // Runs only when a coupon segment has been received. true shows the add-or-replace dialog;
        // false adds the coupon's bets without replacing the current coupon.
        viewModel.shouldOpenCouponDialog.observe(viewLifecycleOwner) { shouldOpenCouponDialog ->
            val urlCode = lastCouponSegment ?: return@observe
            if (shouldOpenCouponDialog) {
                showCouponDeeplinkDialog(urlCode)
            } else {
                betBottomSheetDelegate.buildCouponFromUrlSegment(urlCode, replaceCurrentCoupon = false)
            }
        }

        viewModel.menuState.observe(viewLifecycleOwner, this::handleMenuState)
        // When enabled, the bubble is positioned first and then shown, so it does not appear at a
        // stale Y. When disabled it becomes INVISIBLE rather than GONE, so it keeps its place in
        // layout.
        viewModel.isQuotesCountBubbleEnabled.observe(viewLifecycleOwner) { isEnabled ->
            when(isEnabled) {
                true -> {
                    updateQuotesCountBubble()
                    if (!quotesCountBubble.isVisible) {
                        quotesCountBubble.visibility = View.VISIBLE
                    }
                }
                false -> if (!quotesCountBubble.isInvisible) {
                    quotesCountBubble.visibility = View.INVISIBLE
                }
            }
        }
        // Only starts the view model's coupon deep link handling; the segment itself is read later
        // from lastCouponSegment in the shouldOpenCouponDialog observer.
        if (payload.couponSegment != null) {
            handleCouponDeeplink()
        }
        payload.preselectedSmartFilterId?.let {
            viewModel.preselectSmartFilter(it)
        }
        // The flag limits the notification dialog to once per fragment instance, even when setupUi
        // runs again for a recreated view.
        if (!notificationMessageWasShown && payload.notificationMessage != null) {
            payload.notificationMessage?.let { notificationMessage ->
                router.obtainDialog(SimpleSpannedContentCreator(notificationMessage.message, supportsHtml = notificationMessage.supportsHtmlInMessage, dialogContentConfig = DialogContentConfig.Builder()
                    .apply { setTitle(notificationMessage.title) }.build())).show()
                notificationMessageWasShown = true
            }
        }
        // Each time setupUi runs with a selected free bet id, the free bet is applied and its
        // information dialog is shown. The third line of the dialog depends on the betting terms
        // flag.
        payload.selectedFreeBetId?.let { selectedFreeBetId ->
            viewModel.useFreeBet(selectedFreeBetId)
            router.obtainDialog(SimpleSpannedContentCreator(FreeBetInformationMessage(
                R.string.bonuses_freebet_dialog_list1,
                R.string.bonuses_freebet_dialog_list2,
                if (appFeatures.useBettingTermsV2) R.string.bonuses_freebet_dialog_list3_2 else R.string.bonuses_freebet_dialog_list3
            ), false, DialogContentConfig.Builder()
                .apply { setTitle(IStringVO.Resource(R.string.bonuses_freebet_dialog_title)) }.build())).show()
        }
    }
    /**
     * Lives on the fragment, not the view, so a view rebuilt in the same fragment does not show
     * the notification again.
     */
    private var notificationMessageWasShown = false
    /**
     * Mirrors whether the last banner state had banners; updateToolbarDivider uses it to hide the
     * divider while loading.
     */
    private var isShowingLoyaltyBanners: Boolean = false

    /**
     * At most one of the deposit and bet settings items is visible; NO_ITEM hides both.
     */
    private fun handleMenuState(topMenuState: MenuItemType) {
        when (topMenuState) {
            MenuItemType.BET_SETTINGS_ITEM -> {
                menu.findItem(R.id.m_bet_deposit).isVisible = false
                menu.findItem(R.id.m_bet_setting).isVisible = true
            }
            MenuItemType.DEPOSIT_ITEM -> {
                menu.findItem(R.id.m_bet_deposit).isVisible = true
                menu.findItem(R.id.m_bet_setting).isVisible = false
            }
            MenuItemType.NO_ITEM -> {
                menu.findItem(R.id.m_bet_deposit).isVisible = false
                menu.findItem(R.id.m_bet_setting).isVisible = false
            }
        }
    }

    /**
     * Available shows the button and sets a click that opens that state's payload, replacing any
     * earlier click. NotAvailable hides the button.
     */
    private fun handleSmartFilterButtonState(buttonState: TopSpecialSmartFilterButtonState) {
        when (buttonState) {
            is TopSpecialSmartFilterButtonState.Available -> {
                with(smartFilterButton) {
                    if (!isVisible) {
                        visibility = View.VISIBLE
                    }
                    setOnClickListener {
                        router.openScreen(buttonState.payload) { }
                    }
                }

            }
            TopSpecialSmartFilterButtonState.NotAvailable -> {
                with(smartFilterButton) {
                    if (!isGone) {
                        visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Restriction display is left entirely to the agent set up in createUi; null is passed through
     * as it is.
     */
    private fun handleBonusRestriction(restrictionInfo: RestrictionWidgetInfo?) {
        restrictionAgent.handleRestriction(restrictionInfo)
    }

    /**
     * Banner tracking is on only between onStart and onStop.
     */
    override fun onStart() {
        super.onStart()
        viewModel.acceptLoyaltyBannersTrackingEnabled(true)
    }

    override fun onStop() {
        // Tracking is turned off before super.onStop, while the fragment is still in its started
        // state.
        viewModel.acceptLoyaltyBannersTrackingEnabled(false)
        super.onStop()
    }

    override fun onPause() {
        // Stops the banner auto-scroll callbacks while the screen is not resumed.
        bannersWidget.removeScrollingCallbacks()
        super.onPause()
    }

    /**
     * Events in the list are handled in order. GoToEvent opens the event screen with the event as
     * prefetch data; SelectQuote adds the quote to the coupon with Top as its source.
     */
    private fun handleTopUiEvent(uiEvents: List<ExternalTopUIEvent>) {
        uiEvents.forEach { uiEvent ->
            when (uiEvent) {
                is ExternalTopUIEvent.GoToEvent -> router.openScreen(
                    EventPayload(
                        uiEvent.event.eventId,
                        prefetchInfo = uiEvent.event
                    )
                )
                is ExternalTopUIEvent.SelectQuote -> viewModel.selectCouponItem(
                    uiEvent.event,
                    uiEvent.quote,
                    BetSource.Top
                )
            }

        }
    }

    /**
     * When the router can go back, or a hint was shown less than 3000 ms ago, this returns false
     * and normal back handling runs. Otherwise the first press shows the hint, sets the flag and
     * consumes the press; a delayed reset on the main looper clears the flag after 3000 ms.
     */
    override fun handleBackPressed(): Boolean {
        if (doubleBackToExitPressed || router.isBackNavigationAvailable()) return false

        doubleBackToExitPressed = true
        TextBottomBar.make(
            itemsContainer,
            getString(R.string.top_notification_back_pressed),
            0
        ).show()
        Handler(Looper.getMainLooper()).postDelayed({ doubleBackToExitPressed = false }, 3000)
        return true
    }

    private fun handleCouponDeeplink() {
        viewModel.handleCouponDeepLink()
    }

    /**
     * Both buttons build the coupon from the same segment: the primary one adds to the current
     * coupon, the secondary one replaces it.
     */
    private fun showCouponDeeplinkDialog(couponSegment: String) {
        router.obtainDialog(SimpleMessageContentCreator(
            IStringVO.Resource(R.string.coupon_deeplink_dialog_message),
            false,
            DialogContentConfig.Builder()
                .apply {
                    setTitle(
                        title = IStringVO.Resource(R.string.coupon_deeplink_dialog_title),
                    )
                    addPrimaryButton(
                        text = IStringVO.Resource(R.string.coupon_deeplink_dialog_button_add),
                    ) {
                        betBottomSheetDelegate.buildCouponFromUrlSegment(couponSegment, replaceCurrentCoupon = false)
                    }
                    addSecondaryButton(
                        text = IStringVO.Resource(R.string.coupon_deeplink_dialog_button_replace),
                    ) {
                        betBottomSheetDelegate.buildCouponFromUrlSegment(couponSegment, replaceCurrentCoupon = true)
                    }
                }
                .build()
        )).show()
    }

    private lateinit var fastBetBarWidget: FastBetBarWidget
    private lateinit var betBottomSheet: BetBottomSheet
    /**
     * Created in createUi; setupUi observes its offsets, and the coupon dialog paths call
     * buildCouponFromUrlSegment on it.
     */
    private lateinit var betBottomSheetDelegate: IBottomSheetBetViewDelegate
    private lateinit var smartFilterButton: FrameLayout
    private lateinit var smartFilterButtonTitle: MaterialTextView
    private lateinit var unauthorizedControlsWidget: UnauthorizedControlsWidget
    private lateinit var unauthorizedControlsViewDelegate: IUnauthorizedControlsViewDelegate
    @Inject lateinit var drawerHostView: IDrawerHostView
    @Inject lateinit var tabbarViewDelegate: ITabbarViewDelegate
    @Inject lateinit var restrictionAgent: IRestrictionWidgetAgent
    @Inject lateinit var marginUpdater: IUnauthorizedControlsNeighborsMarginUpdater
    @Inject lateinit var taxInfoViewDelegate: ITaxInfoViewDelegate
    @Inject lateinit var systemPushSettingsDialogViewDelegate: ISystemPushSettingsDialogViewDelegate
    @Inject lateinit var inAppMessagingPopupsUC: IInAppMessagingPopupsUC
    private lateinit var liveOnlyFilterWidget: LiveOnlyFilterWidget
    private lateinit var appBarLayout: AppBarLayout
    private lateinit var appBarDivider: View
    private lateinit var toolbarDivider: View

    /**
     * When the live filter is visible, the coupon bar width is parent width minus filter width,
     * minus the filter's start and end margins, minus the bar's own start margin; otherwise it is
     * MATCH_PARENT. For example 360 - 100 - 8 - 8 - 16 = 228 px. If the filter has not been laid
     * out or has a layout pending, the work waits for its next layout.
     */
    private fun updateCouponBarMargins() {
        with(liveOnlyFilterWidget) {
            if (!ViewCompat.isLaidOut(this) || isLayoutRequested) {
                // A one-shot listener: it removes itself first so later layouts do not resize the
                // bar again, and then uses the filter's width from that layout.
                addOnLayoutChangeListener(
                    object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            v: View,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int
                        ) {
                            v.removeOnLayoutChangeListener(this)
                            with(couponModeBar) {
                                val rootWidth = (parent as ViewGroup).width
                                // Assigning layoutParams back, instead of only changing the field,
                                // makes the view request a new layout with the new width.
                                layoutParams = layoutParams.apply {
                                    width = if (v.visibility == View.VISIBLE) rootWidth -
                                            v.width -
                                            ((v.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0) -
                                            ((v.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd ?: 0) -
                                            ((layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0)
                                    else ViewGroup.LayoutParams.MATCH_PARENT
                                }
                            }
                        }
                    }
                )
            } else {
                with(couponModeBar) {
                    val rootWidth = (parent as ViewGroup).width
                    layoutParams = layoutParams.apply {
                        width = if (liveOnlyFilterWidget.visibility == View.VISIBLE) rootWidth -
                                liveOnlyFilterWidget.width -
                                ((liveOnlyFilterWidget.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0) -
                                ((liveOnlyFilterWidget.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd ?: 0) -
                                ((layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0)
                        else ViewGroup.LayoutParams.MATCH_PARENT
                    }

                }
            }
        }
    }

    /**
     * Does nothing unless the app bar's first child is a Toolbar. The maximum z keeps the toolbar
     * drawn above its siblings while it is translated.
     */
    private fun updateDisciplinesSpacing(
        toolbarView: View?,
        verticalOffset: Int,
        loyaltyBannersShown: Boolean
    ) {
        if (toolbarView !is Toolbar) return
        toolbarView.apply {
            z = Float.MAX_VALUE
            // With banners showing, the chip row always gets 10 dp of top padding. The stop value
            // is the banners container height plus its vertical margins. Until the app bar has
            // collapsed that far, the toolbar is shifted down by the collapsed amount so it stays
            // in place; after that it is held at the stop and the banners container moves up by
            // the toolbar's height. For example, with 200 + 8 + 8 = 216 px, an offset of -100
            // gives the toolbar 100 px of shift, and -250 holds it at 216.
            if (loyaltyBannersShown) {
                val heightPx = dip(10)
                disciplinesRecyclerView.setPadding(
                    disciplinesRecyclerView.paddingLeft,
                    heightPx,
                    disciplinesRecyclerView.paddingRight,
                    disciplinesRecyclerView.paddingBottom,
                )
                val firstTranslationStopValue = bannersContainer.height +
                        ((bannersContainer.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) +
                        ((bannersContainer.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)
                if (-verticalOffset >= firstTranslationStopValue) {
                    translationY = firstTranslationStopValue.toFloat()
                    bannersContainer
                        .apply { translationY = -toolbarView.height.toFloat() }
                } else {
                    translationY = -verticalOffset.toFloat()
                    bannersContainer
                        .apply { translationY = 0F }
                }
                // The banner loop runs only while the app bar is fully expanded.
                bannersWidget.handleLoop(verticalOffset == 0)
            } else {
                // Without banners, the top padding grows with how far the app bar has collapsed,
                // relative to the toolbar's height. At offset -28 with a 56 px toolbar the factor
                // is 0.5, so 10 dp at density 3 (30 px) gives 15 px. The toolbar's translation is
                // reset to 0.
                val heightPxRaw = abs(verticalOffset)
                val heightPxFactor = (heightPxRaw.toFloat() / height.toFloat())
                val heightPx = (dip(10) * heightPxFactor).toInt()
                disciplinesRecyclerView.setPadding(
                    disciplinesRecyclerView.paddingLeft,
                    heightPx,
                    disciplinesRecyclerView.paddingRight,
                    disciplinesRecyclerView.paddingBottom,
                )
                translationY = 0f
            }

        }
    }

    /**
     * An empty list hides the row. Otherwise each QuickGameItemVO becomes a model with id
     * "QuickGame" plus its index, and items of any other type are skipped without adding a model.
     * Because ids are index-based, an item that moves to a new index is treated as a different
     * model.
     */
    internal fun updateQuickGames(items: List<IViewObject>) {
        if (items.isEmpty()) {
            if (!quickGamesRv.isGone) {
                quickGamesRv.visibility = View.GONE
            }
        } else {
            if (!quickGamesRv.isVisible) {
                quickGamesRv.visibility = View.VISIBLE
            }
            quickGamesRv.withModels {
                items.forEachIndexed { index, item ->
                    val reference = "$index"
                    QuickGameItemWidget_().id("QuickGame$reference")
                        .viewObject(item as? QuickGameItemVO ?: return@forEachIndexed)
                        .quickGameItemClickListener( ::onQuickGameItemClick)
                        .addTo(this)
                }
            }
        }
    }
    /**
     * Both screens receive the game type's jsonValue; the native lobby flag picks which one opens.
     */
    internal fun onQuickGameItemClick(topQuickGamesType: TopQuickGamesType) {
        val payloadForQuickGames =
            if (appFeatures.quickGames.isNativeLobbyEnabled)
                QuickGamesNativeLobbyPayload(topQuickGamesType.jsonValue)
            else
                QuickGamesPayload(topQuickGamesType.jsonValue)
        router.openScreen(payloadForQuickGames) { }
    }
    private lateinit var disciplinesRecyclerView: EpoxyRecyclerView
    /**
     * An empty list hides the discipline row. Otherwise the models are built before the row is
     * made visible, so it does not show stale content.
     */
    internal fun updateDisciplines(items: List<IViewObject>) {
        if (items.isEmpty()) {
            if (!disciplinesRecyclerView.isGone) {
                disciplinesRecyclerView.visibility = View.GONE
            }
        } else {

            disciplinesRecyclerView.withModels(TopSectionModelsBuilder(items, this))
            if (!disciplinesRecyclerView.isVisible) {
                disciplinesRecyclerView.visibility = View.VISIBLE
            }
        }
    }
    /**
     * Opens the live line for the item's discipline, limited to top disciplines.
     */
    private fun onAllSportInDisciplineButtonClick(item: AllSportInDisciplineButtonVO) {
        router.openScreen(
            LinePayload(
                lineType = LineType.LIVE,
                disciplineId = item.discipline.id,
                isTopDisciplinesOnly = true,
            )
        )
    }
    internal lateinit var entitiesRecyclerView: DoubleStickyHeaderEpoxyRecyclerView

    /**
     * Each view object type maps to one Epoxy model with id type name plus index, so ids stay
     * unique within one build. A view object of any type not listed adds nothing. Event, title and
     * smart filter rows span 2 or 3 columns depending on the spannable-titles flag; empty-events
     * rows always span 3.
     */
    internal fun updateEntities(items: List<IViewObject>, shouldResetScrollPosition: Boolean) {
        entitiesRecyclerView.withModelsSupportingDoubleSticky {
            items.forEachIndexed { reference, item ->
                val tag = "$reference"
                when (item) {
                    is TopSpecialSmartFilterButtonVO -> {
                        TopSpecialSmartFilterButtonEpoxyModel_().id(
                            "TopSpecialSmartFilterButton$tag"
                        )
                            .item(item)
                            .tag(item.data)
                            .spanSizeOverride { _, _, _ ->
                                if (appFeatures.useSpannableStringTitlesInsteadOfScrollableText) {
                                    2
                                } else {
                                    3
                                }
                            }
                            .addTo(this)
                    }
                    is ScrollBlockTitleVO -> {
                        ScrollBlockTitleEpoxyModel_().id("ScrollBlockTitle$tag")
                            .item(item)
                            .spanSizeOverride { _, _, _ ->
                                if (appFeatures.useSpannableStringTitlesInsteadOfScrollableText) {
                                    2
                                } else {
                                    3
                                }
                            }
                            .tag(item.data)
                            .addTo(this)
                    }
                    is TopHeaderVO -> {
                        TopHeaderEpoxyModel_().id("TopHeader$tag")
                            .headerVo(item)
                            .tag(item.data)
                            .sectionClickListener {
                                onSectionClicked(it)
                            }
                            .addTo(this)
                    }
                    is TopFooterVO -> {
                        TopFooterEpoxyModel_().id("TopFooter$tag")
                            .viewObject(item)
                            .sectionClickListener {
                                onSectionClicked(it)
                            }
                            .addTo(this)
                    }
                    is TopEmptyFooterVO -> {
                        // The empty footer uses the LIVE height if any of its events is live, and
                        // the UPCOMING height otherwise.
                        TopEmptyFooterEpoxyModel_().id("TopEmptyFooter$tag")
                            .height(if (item.allTopEvents.any { it.isLive() }) {
                                TopEmptyFooterEpoxyModel.Height.LIVE
                            } else {
                                TopEmptyFooterEpoxyModel.Height.UPCOMING
                            })
                            .isContentVisible(item.isContentVisible)
                            .addTo(this)
                    }
                    is TopEventVO -> {
                        // Each event row gets the clock and scheduler for its own updates. Event
                        // and quote clicks go to the view model, and a finished score animation
                        // goes to onAnimationEndCallback.
                        TopEventEpoxyModel_().id("TopEvent$tag")
                            .viewObject(item).clock(clock).schedulerProvider(schedulersProvider)
                            .onEventClickListener {
                                viewModel.onEventClicked(it)
                            }
                            .onQuoteClickListener { event, quote ->
                                viewModel.onQuoteClicked(event, quote)
                            }
                            .onAnimationEndCallback(onAnimationEndCallback)
                            .spanSizeOverride { _, _, _ ->
                                if (appFeatures.useSpannableStringTitlesInsteadOfScrollableText) {
                                    2
                                } else {
                                    3
                                }
                            }
                            .addTo(this)
                    }
                    is EventShowMoreVO -> {
                        EventsShowMoreEpoxyModel_().id("EventsShowMore$tag")
                            .viewObject(item)
                            .addTo(this)
                    }
                    is TopMinigameVO -> {
                        TopMinigameEpoxyModel_()
                            .id("TopMiniGame$tag")
                            .tag(item)
                            .addTo(this)
                    }
                    is TopEventPlaceholderVO -> {
                        TopEventPlaceholderEpoxyModel_()
                            .id("TopEventPlaceholder$tag")
                            .addTo(this)
                    }
                    is TopEmptyEventsVO -> {
                        TopEmptyEventsEpoxyModel_().id("TopEmptyEvents$tag")
                            .viewObject(item)
                            .selectListener(::onSectionClicked)
                            .spanSizeOverride { _, _, _ -> 3 }
                            .addTo(this)
                    }
                    is TopHeaderPlaceholderVO -> {
                        TopHeaderPlaceholderEpoxyModel_().id("TopHeaderPlaceholder$tag")
                            .addTo(this)
                    }
                    is SelectSectionsVO -> {
                        SelectSectionsEpoxyModel_().id("SelectSectionsVO$tag")
                            .viewObject(item)
                            .addTo(this)
                    }
                    is NoInternetErrorVO -> {
                        GrossPlaceholderNoInternetEpoxyModel2_().id("NoInternetError$tag")
                            .viewObject(item)
                            .retryCallback(::onRetryCallback)
                            .addTo(this)
                    }
                }
            }
            // The scroll reset runs while the models are being built. An immediate jump to
            // position 0 is followed by a posted step that stops any fling, expands the app bar
            // and sets item 0 at offset 0 after the pending update.
            if (shouldResetScrollPosition) {
                 entitiesRecyclerView.scrollToPosition(0)
                 entitiesRecyclerView.post {
                     entitiesRecyclerView.stopScroll()
                     appBarLayout.setExpanded(true)
                     (entitiesRecyclerView.layoutManager as? LinearLayoutManager)
                         ?.scrollToPositionWithOffset(0, 0)
                 }
            }
        }
    }

    // callbacks

    internal val onAnimationEndCallback = ScoreChangeOnAnimationEndCallback {
        viewModel.updateScoreChange(it)
    }

    /**
     * Read by updateToolbarDivider: while loading with no loyalty banners, the divider is shown.
     */
    internal var isLoadingTopEntities: Boolean = false

    /**
     * && binds tighter than ||, so the divider is visible when the mandatory banners are visible,
     * or when loading without loyalty banners. For example, loading with banners shown and no
     * mandatory banners makes it INVISIBLE.
     */
    internal fun updateToolbarDivider() {
        when (mandatoryBookmakerBanners.isVisible || isLoadingTopEntities && !isShowingLoyaltyBanners)  {
            true -> if (!toolbarDivider.isVisible) {
                toolbarDivider.visibility = View.VISIBLE
            }
            else -> if (!toolbarDivider.isInvisible) {
                toolbarDivider.visibility = View.INVISIBLE
            }
        }
    }


    /**
     * After the filter click, spacing is recomputed with the last stored app bar offset and the
     * current banner visibility, since no offset event comes with the click.
     */
    internal fun onSmartFilterSelected(smartFilterID: Int) {
        viewModel.onSmartFilterClicked(smartFilterID)
        val appBarChild = if (appBarLayout.childCount > 0) appBarLayout.getChildAt(0) else null
        updateDisciplinesSpacing(toolbarView = appBarChild, verticalOffset, bannersWidget.isVisible)
    }

    internal fun onAllSportsInHeaderButtonClicked(disciplineID: Int) {
        router.openScreen(
            LinePayload(
                lineType = LineType.LIVE,
                disciplineId = disciplineID,
                isTopDisciplinesOnly = true
            )
        )
    }

    /**
     * Any single-bet selection is flushed into the coupon before the view model switches to the
     * new section.
     */
    internal fun onSectionClicked(section: TopSectionVO) {
        viewModel.flushSingleBetToCoupon()
        viewModel.onSectionClicked(section.data)
    }

    /**
     * Retry from the no-internet row ignores the problem state and refetches with a loading state.
     */
    private fun onRetryCallback(@Suppress("UNUSED_PARAMETER") vo: ProblemStateVO) {
        viewModel.fetch(withLoading = true)
    }

    /**
     * Returns true for the three handled items and false for any other, so the base class can
     * handle those.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean = when(item.itemId) {
        R.id.m_line_search -> {
            router.openScreen(SearchPayload())
            true
        }
        R.id.m_bet_setting -> {
            router.openScreen(BetSettingsPayload())
            true
        }
        R.id.m_bet_deposit -> {
            router.openScreen(PaymentPayload.deposit(null, PaymentPayload.DepositFromScreen.header))
            true
        }
        else -> false
    }

    /**
     * Requires createUi to have created the delegate first.
     */
    override fun addControlsHeightChangeListener(listener: (Int) -> Unit) {
        unauthorizedControlsViewDelegate.addControlsHeightChangeListener(listener)
    }

    override fun removeControlsHeightChangeListener(listener: (Int) -> Unit) {
        unauthorizedControlsViewDelegate.removeControlsHeightChangeListener(listener)
    }

    //Quotes count bubble
    private fun updateQuotesCountBubble() {
        // A holder with NO_POSITION is being removed and is dropped, so the bubble falls back to
        // the bottom of the items container. A null holder passes the check unchanged.
        val anchorViewHolder = getQuotesCountBubbleAnchorViewHolder().takeIf { it?.bindingAdapterPosition != RecyclerView.NO_POSITION }
        with(quotesCountBubble) {
            // The anchor is captured now, but when the bubble is not laid out the Y is applied on
            // its next layout, using that holder's bottom at that time.
            if (!ViewCompat.isLaidOut(this) || isLayoutRequested) {
                addOnLayoutChangeListener(
                    object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            v: View,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int
                        ) {
                            v.removeOnLayoutChangeListener(this)
                            // Y is the anchor row's bottom, or the container height when there is
                            // no anchor, never above the minimum Y. An anchor bottom of 40 px with
                            // an 88 px minimum places the bubble at 88.
                            val bubbleY = anchorViewHolder?.itemView?.bottom ?: itemsContainer.height
                            y = bubbleY.coerceAtLeast(quotesCountBubbleMinY.toInt()).toFloat()
                        }
                    }
                )
            }
            else {
                val bubbleY = anchorViewHolder?.itemView?.bottom ?: itemsContainer.height
                y = bubbleY.coerceAtLeast(quotesCountBubbleMinY.toInt()).toFloat()
            }
        }
    }
    /**
     * Scans the visible positions in order for the first event row whose quote state is Quotes
     * with quote-count data. Once a position is remembered it is kept: a match at another position
     * returns the first visible holder instead and does not update the memory. For example, with 3
     * remembered and rows 5 to 9 visible, a match at 6 returns the holder at 5. Without a
     * LinearLayoutManager only position 0 is checked.
     */
    private fun getQuotesCountBubbleAnchorViewHolder(): EpoxyViewHolder? {
        val layoutManager = entitiesRecyclerView.layoutManager as? LinearLayoutManager
        val firstPosition = layoutManager?.findFirstVisibleItemPosition() ?: 0
        val lastPosition = layoutManager?.findLastVisibleItemPosition() ?: 0
        // Guards against an inverted range from the layout manager; the method then returns no
        // anchor.
        if (firstPosition > lastPosition) {
            return null
        }
        for (position in firstPosition..lastPosition) {
            val viewHolder: EpoxyViewHolder? = entitiesRecyclerView.findViewHolderForAdapterPosition(position) as? EpoxyViewHolder
            val model = viewHolder?.model
            if (model is TopEventEpoxyModel_) {
                // return the view holder for the first visible event with quotes count info
                val quotesState = model.viewObject.quotesState
                if (quotesState is TopTableQuoteState.Quotes && quotesState.quotesCountVO != null) {
                    if (quotesCountBubbleAnchorPosition >= 0 && quotesCountBubbleAnchorPosition != position) {
                        // a different anchor is already remembered, so stick to the first visible view holder
                        return entitiesRecyclerView.findViewHolderForAdapterPosition(firstPosition) as? EpoxyViewHolder
                    }
                    quotesCountBubbleAnchorPosition = position
                    return viewHolder
                }
            }
        }
        return null
    }
}
