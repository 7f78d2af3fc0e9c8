/*
 * Shows the World Cup screen as one sticky-header list and restyles the toolbar as the list
 * scrolls. The list is built from the view-object list that the view model emits. createUi binds
 * the views and wires the restriction agent. setupUi may forward straight to a group-stage or
 * play-off screen, then builds the unauthorized-controls, bet-bottom-sheet and footer delegates
 * and subscribes to the view model's LiveData streams. When the list's pinned sticky header
 * appears or disappears, the view model's toolbar state flips between OVERVIEW and
 * OUTCOMES_AND_EVENTS, which feeds back into updateToolbarStateState. Views, delegates, the
 * options menu and the ceiling view provider are shared fields that must be set before the
 * observers that read them fire.
 */
package com.solrerix.worldcup.impl.fon.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import com.solrerix.core.common.ext.ensureExhaustive
import com.solrerix.ui.core.common.ext.addPayload
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.ext.getColorAttr
import com.solrerix.ui.core.common.ext.getPayload
import com.solrerix.ui.core.common.ext.setBackgroundColorAttr
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.worldcup.api.domain.model.WorldCupOverviewType
import com.solrerix.worldcup.api.ui.data.WorldCupGroupStagePayload
import com.solrerix.worldcup.api.ui.data.WorldCupOverviewFilterType
import com.solrerix.worldcup.api.ui.data.WorldCupPayload
import com.solrerix.worldcup.api.ui.data.WorldCupPayload.WorldCupRedirect
import com.solrerix.worldcup.api.ui.data.WorldCupPlayOffDetailsPayload
import com.solrerix.worldcup.api.ui.data.WorldCupScheduleDetailsPayload
import com.solrerix.worldcup.impl.fon.R
import com.solrerix.worldcup.impl.fon.ui.data.WorldCupSearchState
import com.solrerix.worldcup.impl.fon.ui.data.WorldCupToolbarState
import com.solrerix.worldcup.impl.fon.ui.viewmodel.IWorldCupWorldCupViewModel
import com.solrerix.worldcup.impl.fon.ui.viewmodel.WorldCupViewModel
import com.solrerix.worldcup.impl.fon.ui.widget.WorldCupNewsVO
import com.solrerix.worldcup.impl.fon.ui.widget.WorldCupNewsWidget_
import com.solrerix.worldcup.impl.fon.ui.widget.WorldCupOutcomesAndEventsHeaderVO
import com.solrerix.worldcup.impl.fon.ui.widget.WorldCupOutcomesAndEventsHeaderWidget_
import com.solrerix.worldcup.impl.fon.ui.widget.WorldCupOutcomesAndEventsPreHeaderVO
import com.solrerix.worldcup.impl.fon.ui.widget.WorldCupOutcomesAndEventsPreHeaderWidget_
import com.solrerix.worldcup.impl.fon.ui.widget.WorldCupOverviewFilterItemVO
import com.solrerix.worldcup.impl.fon.ui.widget.WorldCupOverviewVO
import com.solrerix.worldcup.impl.fon.ui.widget.WorldCupOverviewWidget_
import com.solrerix.worldcup.impl.fon.ui.widget.WorldCupProblemStateWidget_
import com.meldalor.betting.api.ui.data.BetSettingsPayload
import com.meldalor.betting.impl.ui.delegate.BottomSheetBetViewDelegate
import com.meldalor.betting.impl.ui.delegate.IBottomSheetBetViewDelegate
import com.meldalor.betting.impl.ui.widget.BetBottomSheet
import com.meldalor.betting.impl.ui.widget.CouponModeBar
import com.meldalor.betting.impl.ui.widget.FastBetBarWidget
import com.meldalor.betting.impl.ui.widget.factory.FonApplyChangesOverlayWidgetController
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.ui.contract.HasOverlayContainer
import com.meldalor.core.commons.ui.screenappearrance.ScreenAppearance
import com.meldalor.core.commons.ui.widget.epoxy.stickyheader.DoubleStickyHeaderEpoxyRecyclerView
import com.meldalor.core.impl.fon.ui.contract.TimerIndicatorCeilingViewProvider
import com.meldalor.core.impl.fon.ui.screenappearrance.DefaultLightModeResolver
import com.meldalor.core.impl.fon.ui.toolbar.ToolbarParams
import com.meldalor.core.sportbook.impl.fon.sponsorlogo.ui.SponsorLoadingVO
import com.meldalor.core.sportbook.impl.fon.sponsorlogo.ui.SponsorLoadingWidget_
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.core.uikit.widgets.divider.DividerWidget_
import com.meldalor.core.uikit.widgets.footer.FooterVO
import com.meldalor.core.uikit.widgets.footer.FooterWidget_
import com.meldalor.drawer.api.DrawerMenuItem
import com.meldalor.drawer.api.DrawerMenuItemPolicy
import com.meldalor.drawer.api.IDrawerHostView
import com.meldalor.event.api.ui.delegate.audiotranslation.IDetachedAudioTranslationViewDelegate
import com.meldalor.feature.systempush.api.delegate.ISystemPushSettingsDialogViewDelegate
import com.meldalor.footer.api.ui.IFooterViewDelegate
import com.meldalor.footer.impl.fon.ui.FooterViewDelegate
import com.meldalor.line.impl.fon.ui.holder.LineCollapseButtonEpoxyModel_
import com.meldalor.line.impl.fon.ui.holder.table.LineSpecialTableEventWidget_
import com.meldalor.line.impl.fon.ui.holder.table.LineSpecialTableGroupWidget_
import com.meldalor.line.impl.fon.ui.holder.table.LineTableComplexTournamentHeaderWidget_
import com.meldalor.line.impl.fon.ui.holder.table.LineTableEventWidget_
import com.meldalor.line.impl.fon.ui.holder.table.LineTableSubEventWidget_
import com.meldalor.line.impl.fon.ui.holder.table.LineTableUpcomingHeaderWidget_
import com.meldalor.line.impl.fon.ui.vo.LineCollapseButtonVO
import com.meldalor.line.impl.fon.ui.vo.table.LineSpecialTableEventVO
import com.meldalor.line.impl.fon.ui.vo.table.LineSpecialTableGroupEventVO
import com.meldalor.line.impl.fon.ui.vo.table.LineTableComplexTournamentHeaderVO
import com.meldalor.line.impl.fon.ui.vo.table.LineTableEventVO
import com.meldalor.line.impl.fon.ui.vo.table.LineTableSubEventVO
import com.meldalor.line.impl.fon.ui.vo.table.LineTableUpcomingHeaderVO
import com.meldalor.menu.item.type.api.MenuItemType
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.payments.api.ui.data.PaymentPayload
import com.meldalor.restrictions.api.fon.ui.agent.IRestrictionWidgetAgent
import com.meldalor.restrictions.api.fon.ui.widget.IRestrictionWidgetContainerHost
import com.meldalor.restrictions.commons.util.LimitationsUtil
import com.meldalor.search.api.ui.payload.SearchPayload
import com.meldalor.tax.api.domain.ui.delegate.ITaxInfoViewDelegate
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsHost
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsNeighborsMarginUpdater
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsViewDelegate
import com.meldalor.unauthorizedcontrols.impl.fon.ui.delegate.UnauthorizedControlsViewDelegate
import com.meldalor.unauthorizedcontrols.impl.fon.ui.widget.UnauthorizedControlsWidget
import com.google.android.material.button.MaterialButton
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.reflect.KClass

@AndroidEntryPoint
class WorldCupFragment: Hilt_WorldCupFragment<IWorldCupWorldCupViewModel>(), IUnauthorizedControlsHost {

    companion object {
        /**
         * Attaches the payload to the new fragment so that the getPayload delegate on the payload
         * field can read it back later.
         */
        fun instantiate(payload: WorldCupPayload): WorldCupFragment =
            WorldCupFragment()
                .addPayload(payload)
    }

    /**
     * Read lazily through the delegate; setupUi only uses its redirectTo to decide whether to
     * forward immediately.
     */
    private val payload: WorldCupPayload by getPayload()
    /**
     * Assigned in onOptionsMenuInflated and dereferenced without checks in handleMenuState, so a
     * menu state must not be delivered before the menu is inflated.
     */
    private lateinit var menu: Menu
    /**
     * These widget fields are bound from the inflated layout in createUi; setupUi and every
     * observer read them, so createUi must run first.
     */
    private lateinit var itemsRv: DoubleStickyHeaderEpoxyRecyclerView
    private lateinit var couponModeBar: CouponModeBar
    private lateinit var betBottomSheet: BetBottomSheet
    private lateinit var fastBetBarWidget: FastBetBarWidget
    private lateinit var unauthorizedControlsWidget: UnauthorizedControlsWidget

    /**
     * The delegates are created in setupUi; the unauthorized-controls delegate must exist before
     * the bet delegate, which takes it as an argument.
     */
    private lateinit var betBottomSheetDelegate: IBottomSheetBetViewDelegate
    /**
     * The IUnauthorizedControlsHost listener methods forward here, so they may only be called
     * after setupUi has assigned it.
     */
    private lateinit var unauthorizedControlsViewDelegate: IUnauthorizedControlsViewDelegate
    /**
     * Read through bound method references in updateItems, so it has to be assigned before the
     * first list state is rendered.
     */
    private lateinit var footerViewDelegate: IFooterViewDelegate
    @Inject lateinit var detachedAudioTranslationViewDelegate: IDetachedAudioTranslationViewDelegate
    @Inject lateinit var drawerHostView: IDrawerHostView
    @Inject lateinit var clock: IClock
    @Inject lateinit var intentHandler: IIntentHandler
    @Inject lateinit var systemPushSettingsDialogViewDelegate: ISystemPushSettingsDialogViewDelegate
    @Inject lateinit var taxInfoViewDelegate: ITaxInfoViewDelegate
    @Inject lateinit var marginUpdater: IUnauthorizedControlsNeighborsMarginUpdater
    @Inject lateinit var restrictionAgent: IRestrictionWidgetAgent

    /**
     * Stays null until getDefaultScreenAppearance creates it; every caller uses a safe call, so
     * progress, flags and colours that arrive earlier are dropped.
     */
    private var ceilingViewProvider: TimerIndicatorCeilingViewProvider? = null

    /**
     * Passed to the unauthorized-controls delegate in setupUi as its initial visibility.
     */
    override val isCanShowUnauthorizedControls = true

    /**
     * Names WorldCupViewModel as the concrete class behind the IWorldCupWorldCupViewModel type
     * parameter of the base fragment.
     */
    override val viewModelClass: KClass<out ViewModel> = WorldCupViewModel::class

    /**
     * The menu resource given here supplies the items that are later looked up by the
     * m_line_search, m_bet_settings and m_bet_deposit ids.
     */
    override fun toolbarParams() = ToolbarParams(
        title = getString(R.string.big_champ_header_title),
        menuId = R.menu.m_world_cup
    )

    override fun createToolbar(toolbarParams: ToolbarParams): Toolbar? {
        return super.createToolbar(toolbarParams)
    }

    /**
     * The deposit item uses a custom action view, and taps on that view do not reach the normal
     * item-click path, so its button is wired by hand to onMenuItemClick.
     */
    override fun onOptionsMenuInflated(menu: Menu) {
        super.onOptionsMenuInflated(menu)
        val depositMenuItem = menu.findItem(R.id.m_bet_deposit)
        // The safe cast yields null when there is no action view or the view is not a
        // MaterialButton; in that case no listener is set.
        val depositMenuButton = depositMenuItem.actionView?.findViewById<View>(R.id.deposit_menu_button) as? MaterialButton
        depositMenuButton?.setOnClickListener { onMenuItemClick(depositMenuItem) }
        // Kept so that handleMenuState can toggle item visibility later.
        this.menu = menu
    }

    override fun createUi(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflated with attachToRoot false because the base fragment attaches the returned view
        // itself; the widget fields are bound inside apply before anything else uses them.
        return inflater.inflate(R.layout.f_world_cup, container, false).apply {
            itemsRv = findViewById(R.id.items_rv)
            betBottomSheet = findViewById(R.id.bet_bottom_sheet_widget)
            couponModeBar = findViewById(R.id.coupon_mode_bar)
            fastBetBarWidget = findViewById(R.id.fast_bet_bar_widget)
            unauthorizedControlsWidget = findViewById(R.id.unauthorized_controls_widget)

            // Configures the agent with the limitations predicate, the router, a modal screen
            // role, and the bottom sheet's onRestrictionChanged callback, so restriction changes
            // reach the bet sheet.
            restrictionAgent.setup(
                LimitationsUtil::hasLimitations,
                router,
                ScreenRole.Modal(),
                betBottomSheet::onRestrictionChanged,
            )
            // The hard cast throws if the bottom sheet does not implement
            // IRestrictionWidgetContainerHost; the predicate always returns true and the internal
            // UI callback does nothing.
            restrictionAgent.setupRestrictionWidget(
                betBottomSheet as IRestrictionWidgetContainerHost,
                { true },
                internalRestrictionUiCallback = { }
            )
        }
    }

    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        super.setupUi(view, savedInstanceState)
        // GROUP_STAGE and PLAY_OFF open their detail screens straight away, each time setupUi
        // runs; any other redirect value leaves the user on this screen.
        when (payload.redirectTo) {
            WorldCupRedirect.GROUP_STAGE -> {
                // Uses the payload's default arguments, unlike openDetails, which passes the view
                // model's selected group stage.
                router.openScreen(WorldCupGroupStagePayload())
            }
            WorldCupRedirect.PLAY_OFF -> {
                router.openScreen(WorldCupPlayOffDetailsPayload())
            }
            else -> {
                // do nothing
            }
        }

        (drawerMenuItemPolicy as MutableLiveData<DrawerMenuItemPolicy>)
            .setValue(DrawerMenuItemPolicy.PickNew(DrawerMenuItem.Feature.EuCup))

        // Closes the drawer right after the drawer item policy is set to the EuCup feature entry.
        drawerHostView.closeDrawer()

        itemsRv.apply {
            // With no item animator, list rebuilds apply without change animations.
            itemAnimator = null
            // A null header means no header is pinned (the list is above the table), which gives
            // OVERVIEW; any pinned header gives OUTCOMES_AND_EVENTS. The view model echoes the
            // choice back through toolbarState.
            setOnHeaderChangedListener { stickyHeader ->
                when (stickyHeader) {
                    null -> viewModel.setToolbarState(WorldCupToolbarState.OVERVIEW)
                    else -> viewModel.setToolbarState(WorldCupToolbarState.OUTCOMES_AND_EVENTS)
                }
            }
        }

        // Drives the progress on the status-bar ceiling view for the current theme; emissions are
        // ignored while the provider is still null.
        viewModel.updateInterval.observe(viewLifecycleOwner) { ui ->
            ceilingViewProvider?.setProgress(themeManager.themeId, ui.progress)
        }
        viewModel.toolbarState.observe(viewLifecycleOwner, ::updateToolbarStateState)
        viewModel.menuState.observe(viewLifecycleOwner, ::handleMenuState)
        viewModel.searchState.observe(viewLifecycleOwner, ::updateSearchState)

        // The controls height is 80 dp converted to pixels by dip; the root view is cast to
        // ViewGroup and used as the container, and visibility starts from
        // isCanShowUnauthorizedControls.
        unauthorizedControlsViewDelegate = UnauthorizedControlsViewDelegate(
            vmDelegate = viewModel,
            widget = unauthorizedControlsWidget,
            router = router,
            lifecycleOwner = viewLifecycleOwner,
            controlsWidgetHeight = requireContext().dip(80),
            container = (view as ViewGroup)
        ).also { delegate ->
            delegate.setControlsVisibility(isCanShowUnauthorizedControls)
        }

        // Widgets this screen lacks are passed as null. The overlay controller exists only when
        // the activity implements HasOverlayContainer and exposes a non-null overlayContainer.
        // observe ties the delegate's subscriptions to the view lifecycle.
        betBottomSheetDelegate = BottomSheetBetViewDelegate(
            router = router,
            vmDelegate = viewModel,
            couponModeBar = couponModeBar,
            betBottomSheet = betBottomSheet,
            makeDepositWidget = null,
            fastBetBarWidget = fastBetBarWidget,
            inAppMessagingPopupsUC = null,
            unauthorizedControlsWidget = unauthorizedControlsWidget,
            restrictionWidget = null,
            applyChangesOverlayWidgetController = (requireActivity() as? HasOverlayContainer)
                ?.overlayContainer
                ?.let(::FonApplyChangesOverlayWidgetController),
            appBarLayout = null,
            taxInfoViewDelegate = taxInfoViewDelegate,
            unauthorizedControlsViewDelegate = unauthorizedControlsViewDelegate,
            signUpVMDelegate = viewModel,
            systemPushSettingsDialogViewDelegate = systemPushSettingsDialogViewDelegate
        ).also { delegate -> delegate.observe(viewLifecycleOwner) }
        // Registers the coupon mode bar so its margins follow the height of the unauthorized
        // controls.
        marginUpdater.setUpdatableViews(listOf(couponModeBar))

        // Keeps the list's bottom clear of the bet sheet with at least dip(16). For example, if
        // dip(16) returns 48 px, an offset of 20 pads 48 and an offset of 200 pads 200.
        betBottomSheetDelegate.suggestedOffsetForUnderlyingView.observe(viewLifecycleOwner) { offsetPx ->
            val bottomOffset = offsetPx.coerceAtLeast(requireContext().dip(16))
            // Only the bottom padding is set; left, top and right are reset to 0.
            itemsRv.setPadding(0, 0, 0, bottomOffset)
        }
        // Moves the detached audio translation widget so it sits above whatever the bet sheet
        // currently covers.
        betBottomSheetDelegate.suggestedOffsetForDetachedAudioTranslationWidget.observe(viewLifecycleOwner) { offsetPx ->
            detachedAudioTranslationViewDelegate.updatePositionAccordingToBottomOffset(offsetPx)
        }

        // Built after the bet delegate and before the state observer, because the footer click
        // handlers in updateItems are bound method references on this delegate.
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

        // Registered after footerViewDelegate is assigned: a bound reference such as
        // footerViewDelegate::onFooterRollClick reads the lateinit field at once, so an earlier
        // render would throw.
        viewModel.state.observe(viewLifecycleOwner, ::updateState)
        // Null routing events are skipped; every non-null payload is opened through the router.
        viewModel.routingEvent.observe(viewLifecycleOwner) { it?.let { payload -> router.openScreen(payload) } }
        // Favourite-team flags go to the ceiling view and are dropped while the provider is null.
        viewModel.favouriteTeamFlags.observe(viewLifecycleOwner) { flags ->
            ceilingViewProvider?.acceptFlags(flags)
        }
        // A null position returns early. A non-LinearLayoutManager makes lm null, so nothing
        // scrolls. Offset 0 aligns the item with the top edge of the list.
        viewModel.scrollToPositionEvent.observe(viewLifecycleOwner) { position ->
            val lm = itemsRv.layoutManager as? LinearLayoutManager
            lm?.scrollToPositionWithOffset(position ?: return@observe, 0)
        }
    }

    /**
     * This is the only place ceilingViewProvider becomes non-null; the provider is then embedded
     * in a transparent status bar on top of the base appearance.
     */
    override fun getDefaultScreenAppearance(): ScreenAppearance {
        val provider = TimerIndicatorCeilingViewProvider().apply {
            // The background is resolved to a concrete colour now using the context, while the
            // progress colour is handed over as an unresolved attribute.
            this.setBackgroundColor(IColorVO.Attribute(R.attr.color_nav_bg).get(requireContext()))
            this.setProgressColor(IColorVO.Attribute(R.attr.color_nav_progress))
        }
        ceilingViewProvider = provider
        return super.getDefaultScreenAppearance()
            .copy(
                ScreenAppearance.StatusBarAppearance.Transparent.WithCeilingView(provider)
            )
    }

    /**
     * Search opens here without tournament ids; the toolbar listener installed by
     * updateSearchState opens it with ids. Returns true for every item id, including ones with no
     * branch.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.m_line_search -> router.openScreen(SearchPayload())
            R.id.m_bet_settings -> router.openScreen(BetSettingsPayload())
            // Deposit opens with no preset value and marks the header as the screen it came from.
            R.id.m_bet_deposit -> router.openScreen(
                PaymentPayload.deposit(
                    null,
                    PaymentPayload.DepositFromScreen.header
                )
            )
        }
        return true
    }

    /**
     * Forwards to the delegate created in setupUi.
     */
    override fun addControlsHeightChangeListener(listener: (Int) -> Unit) =
        unauthorizedControlsViewDelegate.addControlsHeightChangeListener(listener)

    override fun removeControlsHeightChangeListener(listener: (Int) -> Unit) =
        unauthorizedControlsViewDelegate.removeControlsHeightChangeListener(listener)

    /**
     * The two states share the toolbar background, title style and ceiling colour. They differ
     * only in the nav bar colour (color_nav_bg_tabbar versus color_nav_bg) and the light-mode
     * resolver.
     */
    private fun updateToolbarStateState(toolbarState: WorldCupToolbarState) {
        when (toolbarState) {
            WorldCupToolbarState.OVERVIEW -> {
                toolbar?.apply {
                    this.setBackgroundColorAttr(R.attr.color_nav_bg)
                    this.setTitleTextAppearance(this.context, R.style.Widget_Betting_Text_Medium_16_ColorNavPrimary_100)
                }
                // Replaces the whole appearance, so the status bar becomes Transparent.Plain
                // instead of the ceiling-view variant from getDefaultScreenAppearance.
                screenAppearance.setValue(
                    ScreenAppearance(
                        statusBarAppearance = ScreenAppearance.StatusBarAppearance.Transparent.Plain,
                        navBarAppearance = ScreenAppearance.NavBarAppearance.Opaque(IColorVO.Attribute(R.attr.color_nav_bg_tabbar)),
                        lightModeResolver = ScreenAppearance.ILightModeResolver { false }
                    )
                )
                ceilingViewProvider?.apply {
                    this.setBackgroundColor(requireContext().getColorAttr(R.attr.color_nav_bg))
                }
            }
            WorldCupToolbarState.OUTCOMES_AND_EVENTS -> {
                toolbar?.apply {
                    ceilingViewProvider?.apply {
                        this.setBackgroundColor(requireContext().getColorAttr(R.attr.color_nav_bg))
                    }
                    this.setBackgroundColorAttr(R.attr.color_nav_bg)
                    this.setTitleTextAppearance(this.context, R.style.Widget_Betting_Text_Medium_16_ColorNavPrimary_100)
                }
                screenAppearance.setValue(
                    ScreenAppearance(
                        statusBarAppearance = ScreenAppearance.StatusBarAppearance.Transparent.Plain,
                        navBarAppearance = ScreenAppearance.NavBarAppearance.Opaque(IColorVO.Attribute(R.attr.color_nav_bg)),
                        lightModeResolver = DefaultLightModeResolver()
                    )
                )
                ceilingViewProvider?.apply {
                    this.setBackgroundColor(requireContext().getColorAttr(R.attr.color_nav_bg))
                }
            }
        }.ensureExhaustive
    }

    /**
     * Each Available emission replaces the toolbar's item-click listener with one that captures
     * that emission's tournament ids; Unavailable only disables the search item and leaves the
     * last listener in place.
     */
    private fun updateSearchState(state: WorldCupSearchState) {
        when (state) {
            is WorldCupSearchState.Available -> {
                toolbar?.menu?.findItem(R.id.m_line_search)?.isEnabled = true
                toolbar?.setOnMenuItemClickListener { item ->
                    when (item.itemId) {
                        // Opens search limited to the tournament ids from the latest Available
                        // state.
                        R.id.m_line_search -> router.openScreen(SearchPayload(state.tournamentIDs))
                        R.id.m_bet_settings -> router.openScreen(BetSettingsPayload())
                    }
                    true
                }
            }
            WorldCupSearchState.Unavailable -> {
                toolbar?.menu?.findItem(R.id.m_line_search)?.isEnabled = false
            }
        }.ensureExhaustive
    }

    /**
     * Shows at most one of bet settings and deposit: one for each of the first two types, neither
     * for NO_ITEM. findItem results are used without null checks, so both ids must exist in the
     * menu.
     */
    private fun handleMenuState(menuState: MenuItemType) {
        when (menuState) {
            MenuItemType.BET_SETTINGS_ITEM -> {
                menu.findItem(R.id.m_bet_settings).setVisible(true)
                menu.findItem(R.id.m_bet_deposit).setVisible(false)
            }
            MenuItemType.DEPOSIT_ITEM -> {
                menu.findItem(R.id.m_bet_settings).setVisible(false)
                menu.findItem(R.id.m_bet_deposit).setVisible(true)
            }
            MenuItemType.NO_ITEM -> {
                menu.findItem(R.id.m_bet_settings).setVisible(false)
                menu.findItem(R.id.m_bet_deposit).setVisible(false)
            }
        }
    }

    /**
     * Each emission is a full list; updateItems rebuilds every model from it.
     */
    private fun updateState(state: List<IViewObject>) {
        updateItems(state)
    }

    /**
     * The list index doubles as the adapter position for sticky marking, which holds only while
     * every item matches a branch below; an unmatched type adds no model and shifts later
     * positions.
     */
    private fun updateItems(items: List<IViewObject>) {
        itemsRv.withModelsSupportingDoubleSticky {
            items.forEachIndexed { index, item ->
                when (item) {
                    is WorldCupOverviewVO -> {
                        // Overview mode and filter changes, quote, event and play-off taps go to
                        // the view model; the expand button opens a detail screen through
                        // openDetails.
                        WorldCupOverviewWidget_()
                            .id(item.id)
                            .onOverviewModeSelectedListener { viewModel.selectOverviewType(it.type) }
                            .onFilterClickListener(viewModel::selectFilter)
                            .onExpandButtonClickListener { openDetails(it) }
                            .quoteClickListener(viewModel::selectQuote)
                            .eventClickListener(viewModel::selectEvent)
                            .onPlayOffEventClickListener(viewModel::selectPlayOffEvent)
                            .viewObject(item)
                            .clock(clock)
                            .addTo(this)
                    }
                    is WorldCupNewsVO -> {
                        WorldCupNewsWidget_()
                            .id(item.id)
                            .viewObject(item)
                            .onNewsItemClickListener { viewModel.onNewsItemClick(it) }
                            .addTo(this)
                    }
                    is WorldCupOutcomesAndEventsPreHeaderVO -> {
                        WorldCupOutcomesAndEventsPreHeaderWidget_()
                            .id(item.id)
                            .viewObject(item)
                            .addTo(this)
                    }
                    is WorldCupOutcomesAndEventsHeaderVO -> {
                        // The id is a constant string, so the list is expected to hold at most one
                        // such header.
                        WorldCupOutcomesAndEventsHeaderWidget_()
                            .id("OutcomesAndEventsTableHeaderVO")
                            .viewObject(item)
                            .onTableTypeChangedListener(viewModel::selectTableType)
                            .onMarketClickListener(viewModel::selectMarket)
                            .onFilterClickListener(viewModel::selectTeamFilter)
                            .also {
                                // Marks the top-level sticky header; when it gets pinned, the
                                // listener in setupUi switches the toolbar to OUTCOMES_AND_EVENTS.
                                markPositionAsStickyHeader(index)
                            }
                            .addTo(this)
                    }
                    // Region Table
                    is LineTableUpcomingHeaderVO -> {
                        LineTableUpcomingHeaderWidget_()
                            .id(item.id)
                            .viewObject(item)
                            .also {
                                // Only flagged headers become second-level sticky headers;
                                // unflagged ones scroll away like ordinary rows.
                                if (item.isStickyHeader) {
                                    markPositionAsStickySubHeader(index)
                                }
                            }
                            .addTo(this)
                    }
                    is LineTableComplexTournamentHeaderVO -> {
                        // Keyed by tournament id rather than a view-object id, and bound with
                        // acceptState instead of viewObject.
                        LineTableComplexTournamentHeaderWidget_()
                            .id(item.tournament.tournamentID)
                            .acceptState(item)
                            .onTournamentClickListener(viewModel::selectTournament)
                            .localMarketClickListener(viewModel::selectSpecialMarket)
                            .also {
                                if (item.isStickyHeader) {
                                    markPositionAsStickySubHeader(index)
                                }
                            }
                            .addTo(this)
                    }
                    is LineTableEventVO -> {
                        // Event taps, quote taps and the expand toggle for sub-events all route to
                        // the view model.
                        LineTableEventWidget_()
                            .id(item.id)
                            .viewObject(item)
                            .onAnimationEndCallback { }
                            .clock(clock)
                            .eventClickListener(viewModel::selectEvent)
                            .quoteClickListener(viewModel::selectQuote)
                            .expandClickListener(viewModel::onShowHideSubEventsButtonClicked)
                            .addTo(this)
                    }
                    is LineSpecialTableGroupEventVO -> {
                        LineSpecialTableGroupWidget_()
                            .id(item.id)
                            .viewObject(item)
                            .addTo(this)
                    }
                    is LineSpecialTableEventVO -> {
                        LineSpecialTableEventWidget_()
                            .id(item.id)
                            .viewObject(item)
                            .quoteClickListener(viewModel::selectQuote)
                            .addTo(this)
                    }
                    is LineTableSubEventVO -> {
                        // Sub-event rows report taps through selectSubEvent rather than
                        // selectEvent.
                        LineTableSubEventWidget_()
                            .id(item.id)
                            .viewObject(item)
                            .eventClickListener(viewModel::selectSubEvent)
                            .quoteClickListener(viewModel::selectQuote)
                            .addTo(this)
                    }
                    is LineCollapseButtonVO -> {
                        // Shares the show/hide handler with the event expand button, so both
                        // toggle the same sub-event state in the view model.
                        LineCollapseButtonEpoxyModel_()
                            .id(item.id)
                            .viewObject(item)
                            .onClickListener(viewModel::onShowHideSubEventsButtonClicked)
                            .addTo(this)
                    }
                    // end: Region Table
                    // Region ServiceInfo
                    is ProblemStateVO -> {
                        // Retry asks the view model to reload, which later brings a new list
                        // state.
                        WorldCupProblemStateWidget_()
                            .id(item.id)
                            .acceptState(item)
                            .onRetryCallback { viewModel.retryLoading() }
                            .addTo(this)
                    }
                    is SponsorLoadingVO -> {
                        SponsorLoadingWidget_()
                            .id(item.id)
                            .viewObject(item)
                            .addTo(this)
                    }
                    // end: Region ServiceInfo
                    // Region Footer
                    is FooterVO -> {
                        // Phone and email buttons share one delegate handler; roll and link clicks
                        // have their own.
                        FooterWidget_()
                            .id(item.id)
                            .viewObject(item)
                            .onFooterRollClickListener(footerViewDelegate::onFooterRollClick)
                            .onPhoneButtonClickListener(footerViewDelegate::onPhoneOrEmailButtonClick)
                            .onEmailButtonClickListener(footerViewDelegate::onPhoneOrEmailButtonClick)
                            .onLinkClickListener(footerViewDelegate::onLinkClickListener)
                            .addTo(this)
                    }
                    is DividerVO -> {
                        DividerWidget_()
                            .id(item.id)
                            .acceptState(item)
                            .addTo(this)
                    }
                    // end: Region Footer
                }
            }
        }
    }

    /**
     * Maps the overview's type to a detail payload and opens it; the when is an expression, so a
     * new WorldCupOverviewType value must be handled here.
     */
    private fun openDetails(view: WorldCupOverviewVO) {
        val payload: BaseScreenPayload = when (view.type) {
            WorldCupOverviewType.PLAY_OFF -> WorldCupPlayOffDetailsPayload()
            WorldCupOverviewType.GROUPS_STAGE -> {
                // Falls back to group stage 0 when the view model has no selected group stage.
                val selectedGroupStage = viewModel.selectedGroupStage.value ?: 0
                WorldCupGroupStagePayload(selectedGroupStage)
            }
            WorldCupOverviewType.SCHEDULE -> {
                // Markets come only from a Schedule overview; any other subtype yields null.
                val markets = when(view) {
                    is WorldCupOverviewVO.Schedule -> {
                        // Takes the first selected filter item, if any. For example, with items A
                        // (not selected) and B (selected, Schedule type), B's markets are used;
                        // with none selected, markets is null.
                        val filterItem = view.worldCupScheduleVO.headerFilter.items.filterIsInstance<WorldCupOverviewFilterItemVO>().firstOrNull { it.isSelected }?.filterType
                        when (filterItem) {
                            is WorldCupOverviewFilterType.Schedule -> filterItem.markets
                            else -> null
                        }
                    }
                    else -> null
                }
                // The subtitle is resolved against the context and is null if the fragment is
                // detached.
                val subtitle = context?.let { view.subtitle.get(it) }
                WorldCupScheduleDetailsPayload(markets, subtitle)
            }
        }

        // Every overview type ends in exactly one router call here.
        router.openScreen(payload)
    }
}
