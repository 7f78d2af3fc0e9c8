/*
 * Shows one sporting event: the header, a ViewPager2 of pages, the bet bottom sheet and the coupon
 * bar. createUi inflates the layout and wires these widgets to the view model and to several
 * delegates. setupUi then starts three things: accelerometer tracking, LiveData observation and a
 * broadcast receiver that closes picture-in-picture. Device angles go to viewModel.setOrientation,
 * and the view model's requestedOrientation then switches the screen between a portrait mode and a
 * landscape mode. Each switch removes the other mode's observers and listeners, attaches its own,
 * and swaps widget visibility, dialog visibility and WebView pause/resume. Lifecycle callbacks
 * skip view-model teardown while the activity is only changing configuration.
 */
package com.meldalor.event.impl.ui.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.OrientationEventListener
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import androidx.viewpager2.widget.ViewPager2

import com.solrerix.ui.core.common.ext.addPayload
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.ext.doOnNextBuild
import com.solrerix.ui.core.common.ext.getPayload
import com.solrerix.ui.core.common.ext.hasPictureInPicturePermission
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.setCoordinatorBehavior
import com.solrerix.ui.core.common.ext.setImmersiveMode
import com.solrerix.ui.core.common.ext.setTextColor
import com.solrerix.ui.core.common.ext.supportsPictureInPicture
import com.solrerix.ui.core.common.ext.traverseAndRun
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.betting.api.ui.data.BetSettingsPayload
import com.meldalor.betting.impl.ui.delegate.BottomSheetBetViewDelegate
import com.meldalor.betting.impl.ui.delegate.IBottomSheetBetViewDelegate
import com.meldalor.betting.impl.ui.widget.BetBottomSheet
import com.meldalor.betting.impl.ui.widget.CouponModeBar
import com.meldalor.betting.impl.ui.widget.FastBetBarWidget
import com.meldalor.betting.impl.ui.widget.factory.FonApplyChangesOverlayWidgetController
import com.meldalor.core.api.ui.theme.IAppTheme
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.ui.contract.CeilingViewProvider
import com.meldalor.core.commons.ui.contract.HasOverlayContainer
import com.meldalor.core.commons.ui.screenappearrance.ScreenAppearance
import com.meldalor.core.commons.ui.screenappearrance.ScreenAppearance.NavBarAppearance
import com.meldalor.core.commons.ui.screenappearrance.ScreenAppearance.StatusBarAppearance
import com.meldalor.core.impl.fon.ui.contract.TimerIndicatorCeilingViewProvider
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleMessageContentCreator
import com.meldalor.core.impl.fon.ui.toolbar.ToolbarUtils
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.commons.discipline.DisciplineUtils
import com.meldalor.dialog.android.api.IDialog
import com.meldalor.event.api.domain.model.InternalEventHeaderUiEvent
import com.meldalor.event.api.domain.model.translationagent.TranslationType
import com.meldalor.event.api.ui.data.EventPayload
import com.meldalor.event.api.ui.delegate.audiotranslation.IDetachedAudioTranslationViewDelegate
import com.meldalor.event.api.ui.delegate.pippermission.IPictureInPicturePermissionViewDelegate
import com.meldalor.event.commons.ui.vo.eventquote.EventSubmarketAnchorVO
import com.meldalor.event.impl.R
import com.meldalor.event.impl.ui.behavior.EventFragmentListBehavior
import com.meldalor.event.impl.ui.epoxycontroller.EventPageEpoxyController
import com.meldalor.event.impl.ui.event.EventIncomingUiEvent
import com.meldalor.event.impl.ui.event.EventOutcomingUiEvent
import com.meldalor.event.impl.ui.model.EventCommonInfo
import com.meldalor.event.impl.ui.model.EventPagesState
import com.meldalor.event.impl.ui.viewmodel.EventViewModel
import com.meldalor.event.impl.ui.viewmodel.IEventViewModel
import com.meldalor.event.impl.ui.widget.eventheader.EventHeaderLandscapeWidget
import com.meldalor.event.impl.ui.widget.eventheader.EventHeaderWidget
import com.meldalor.event.impl.ui.widget.eventheader.EventSubscriptionMenuView
import com.meldalor.feature.systempush.api.delegate.ISystemPushSettingsDialogViewDelegate
import com.meldalor.footer.api.ui.IFooterViewDelegate
import com.meldalor.footer.impl.fon.ui.FooterViewDelegate
import com.meldalor.inappmessaging.api.domain.usecase.IInAppMessagingPopupsUC
import com.meldalor.menu.item.type.api.MenuItemType
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.payments.api.ui.data.PaymentPayload
import com.meldalor.restrictions.api.fon.domain.data.RestrictionWidgetInfo
import com.meldalor.restrictions.api.fon.ui.agent.IRestrictionWidgetAgent
import com.meldalor.restrictions.api.fon.ui.widget.IRestrictionWidgetContainerHost
import com.meldalor.restrictions.api.fon.ui.widget.RestrictionWidgetContainer
import com.meldalor.restrictions.commons.util.LimitationsUtil
import com.meldalor.signin.api.ui.data.SignInPayload
import com.meldalor.subscription.api.domain.data.EventSubscription
import com.meldalor.subscription.commons.ui.delegate.IEventSubscriptionErrorNotificationViewDelegate
import com.meldalor.subscription.commons.ui.delegate.IEventSubscriptionNotificationViewDelegate
import com.meldalor.subscription.impl.ui.view.EventSubscriptionFeature
import com.meldalor.tax.api.domain.ui.delegate.ITaxInfoViewDelegate
import com.meldalor.tickets.api.ui.data.TicketTemplatesPayload
import com.meldalor.top.api.ui.data.TopPayload
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsHost
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsNeighborsMarginUpdater
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsViewDelegate
import com.meldalor.unauthorizedcontrols.impl.fon.ui.delegate.UnauthorizedControlsViewDelegate
import com.meldalor.unauthorizedcontrols.impl.fon.ui.widget.UnauthorizedControlsWidget
import com.google.android.material.button.MaterialButton

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import timber.log.Timber

/**
 * Hilt entry point for the event screen. As IUnauthorizedControlsHost it forwards height-listener
 * registration to unauthorizedControlsViewDelegate once createUi has built it.
 */
@AndroidEntryPoint
class EventFragment : Hilt_EventFragment<IEventViewModel>(),
    IUnauthorizedControlsHost {

    companion object {
        /**
         * Builds a fresh fragment carrying the payload through addPayload, which pairs with the
         * getPayload-backed payload property below.
         */
        fun instantiate(payload: EventPayload): EventFragment =
            EventFragment().addPayload(payload)
    }

    /**
     * Names EventViewModel as the concrete class behind the IEventViewModel type parameter.
     */
    override val viewModelClass = EventViewModel::class

    val payload: EventPayload by getPayload()

    /**
     * The lateinit widgets below are assigned only in createUi. Reading one earlier throws
     * UninitializedPropertyAccessException, which is why onStart checks isInitialized before
     * touching the header.
     */
    private lateinit var eventHeaderWidget: EventHeaderWidget
    private lateinit var couponModeBar: CouponModeBar
    private lateinit var betBottomSheet: BetBottomSheet
    private lateinit var betBottomSheetDelegate: IBottomSheetBetViewDelegate
    private lateinit var fastBetBarWidget: FastBetBarWidget
    private lateinit var unauthorizedControlsWidget: UnauthorizedControlsWidget
    /**
     * Nullable rather than lateinit, so the host listener methods use ?. and silently do nothing
     * before createUi has run.
     */
    private var unauthorizedControlsViewDelegate: IUnauthorizedControlsViewDelegate? = null
    private lateinit var pageController: EventPageEpoxyController
    private lateinit var eventHeaderLandscapeWidget: EventHeaderLandscapeWidget
    private lateinit var restrictionWidget: RestrictionWidgetContainer

    /**
     * Created in createUi; its click handlers are handed to pageController as callbacks.
     */
    private lateinit var footerViewDelegate: IFooterViewDelegate

    /**
     * These injected delegates receive view-model LiveData streams in createUi; they do not
     * observe anything by themselves.
     */
    @Inject lateinit var subscriptionNotificationViewDelegate: IEventSubscriptionNotificationViewDelegate
    @Inject lateinit var subscriptionErrorNotificationViewDelegate: IEventSubscriptionErrorNotificationViewDelegate
    @Inject lateinit var inAppMessagingPopupsUC: IInAppMessagingPopupsUC
    @Inject lateinit var taxInfoViewDelegate: ITaxInfoViewDelegate
    @Inject lateinit var systemPushSettingsDialogViewDelegate: ISystemPushSettingsDialogViewDelegate
    /**
     * Given couponModeBar in createUi as the only view whose margin it updates.
     */
    @Inject lateinit var marginUpdater: IUnauthorizedControlsNeighborsMarginUpdater

    /**
     * Built in createUi. It is used only by the subscription menu view's click listener, which
     * shows the subscription dialog.
     */
    private lateinit var eventSubscriptionFeature: EventSubscriptionFeature

    /**
     * Set in onOptionsMenuInflated. While it is null, handleMenuState and
     * updateDepositMenuButtonTextColor do nothing.
     */
    private var menu: Menu? = null
    /**
     * Disabled and replaced on every initOrientationEvents call, and disabled again in onDestroy,
     * so at most one listener from this fragment is enabled at a time.
     */
    private var orientationEventListener: OrientationEventListener? = null
    /**
     * Becomes true only when reading the auto-rotate setting succeeds. Both the angle callback and
     * the requestedOrientation observer return early while it is false, so orientation never
     * changes then.
     */
    private var isAccelerometerSettingAvailable = false
    /**
     * Registered on the activity rather than the fragment. Any previous instance is unregistered
     * before a new one is registered, and onDestroy unregisters it.
     */
    private var closePiPModeReceiver: BroadcastReceiver? = null

    /**
     * Only the portrait branch of getDefaultScreenAppearance creates this provider. In landscape
     * it stays null (or stale), and every ?. update to it from flags, toolbar color or progress is
     * skipped.
     */
    private var ceilingViewProvider: TimerIndicatorCeilingViewProvider? = null

    @Inject
    lateinit var schedulerProvider: ISchedulerProvider

    @Inject
    lateinit var clock: IClock

    @Inject
    lateinit var restrictionAgent: IRestrictionWidgetAgent

    @Inject
    lateinit var intentHandler: IIntentHandler

    @Inject
    lateinit var sessionWatcher: ISessionController.Watcher

    @Inject
    lateinit var detachedAudioTranslationViewDelegate: IDetachedAudioTranslationViewDelegate

    @Inject
    lateinit var pictureInPicturePermissionViewDelegate: IPictureInPicturePermissionViewDelegate

    /**
     * Reads the current resource configuration, not the orientation the activity has requested.
     */
    private fun isLandscapeOrientation() =
        requireContext().resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    /**
     * Landscape gets a plain transparent status bar and a discipline-colored navigation bar, using
     * the payload's prefetch discipline, which may be null. Portrait builds a new ceiling provider
     * on every call and places it in the transparent status bar.
     */
    override fun getDefaultScreenAppearance(): ScreenAppearance {
            return if (isLandscapeOrientation()) {
                getScreenAppearance(payload.prefetchInfo?.disciplineId)
            } else {
                ceilingViewProvider = TimerIndicatorCeilingViewProvider().also {
                    // toolbarState may not have emitted yet, so the default tablo color attribute
                    // is the fallback until the toolbarState observer recolors the provider.
                    it.setBackgroundColor(
                        (viewModel.toolbarState.value?.toolbarColor
                            ?: IColorVO.Attribute(R.attr.color_sport_tablo_default)).get(requireContext())
                    )
                    it.setProgressColor(IColorVO.Attribute(R.attr.color_white_progress))
                }

                // Copies the base appearance and changes only the status bar, so the other base
                // settings stay as they are.
                super.getDefaultScreenAppearance().copy(
                    statusBarAppearance = StatusBarAppearance.Transparent.WithCeilingView(
                        ceilingViewProvider as TimerIndicatorCeilingViewProvider
                    )
                )
            }
        }

    /**
     * Registered as a page-change callback only while the pages are full content. The flag below
     * records whether it is registered, so handlePages never registers it twice or unregisters it
     * when it is absent.
     */
    internal val viewPagerObserver = EventViewPagerObserver(this)
    internal lateinit var viewPager: ViewPager2
    internal var isViewPagerObserverRegistered = false

    // Dialogs shown by this screen; hidden while in landscape mode and shown again in portrait
    private val currentChildDialogs: MutableSet<IDialog> = mutableSetOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated fragment starts with no registration on any pager, so the flag is cleared
        // before any view exists.
        isViewPagerObserverRegistered = false
    }

    override fun createUi(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container. Inside apply the receiver is the inflated
        // root, so findViewById searches the new layout and plain this is the root view; the
        // fragment itself is written as this@EventFragment.
        return inflater.inflate(R.layout.f_event, container, false).apply {
            viewPager = findViewById(R.id.view_pager)
            // createUi inflates a brand-new ViewPager2, so any earlier registration belonged to
            // the old pager and must not count.
            isViewPagerObserverRegistered = false
            eventHeaderWidget = findViewById(R.id.header_widget)
            couponModeBar = findViewById(R.id.coupon_mode_bar)
            betBottomSheet = findViewById(R.id.bet_bottom_sheet_widget)
            fastBetBarWidget = findViewById(R.id.fast_bet_bar_widget)
            unauthorizedControlsWidget = findViewById(R.id.unauthorized_controls_widget)
            restrictionWidget = findViewById(R.id.restriction_widget)
            eventHeaderLandscapeWidget = findViewById(R.id.header_landscape_widget)

            // Must run after eventHeaderLandscapeWidget is assigned on the line above.
            prepareLandscapeWidget()

            // Built before the bet sheet delegate, which receives it with !!. It is given an 80dp
            // controls height and uses the root view as its container.
            unauthorizedControlsViewDelegate = UnauthorizedControlsViewDelegate(
                vmDelegate = viewModel,
                widget = unauthorizedControlsWidget,
                router = router,
                lifecycleOwner = viewLifecycleOwner,
                controlsWidgetHeight = requireContext().dip(80),
                container = this as ViewGroup,
            ).apply {
                // isCanShowUnauthorizedControls is the constant true declared near the end of the
                // class.
                setControlsVisibility(isCanShowUnauthorizedControls)
            }

            // The two nulls and the overlay controller fill optional slots. The overlay controller
            // exists only when the hosting activity implements HasOverlayContainer and exposes an
            // overlay container; otherwise it is null. viewModel fills two separate parameters.
            betBottomSheetDelegate = BottomSheetBetViewDelegate(
                router,
                viewModel,
                couponModeBar,
                betBottomSheet,
                null,
                fastBetBarWidget,
                restrictionWidget,
                unauthorizedControlsWidget,
                null,
                (requireActivity() as? HasOverlayContainer)?.overlayContainer
                    ?.let { FonApplyChangesOverlayWidgetController(it) },
                inAppMessagingPopupsUC,
                taxInfoViewDelegate,
                unauthorizedControlsViewDelegate!!,
                viewModel,
                systemPushSettingsDialogViewDelegate,
            )
            // Binds the delegate's observers to the view lifecycle, so they end when the view is
            // destroyed.
            betBottomSheetDelegate.observe(viewLifecycleOwner)

            // Restriction changes found by hasLimitations are forwarded to betBottomSheet. Both
            // restriction containers below are set to always show restrictions and get an empty
            // internal callback.
            restrictionAgent.setup(LimitationsUtil::hasLimitations, router, ScreenRole.Modal(), betBottomSheet::onRestrictionChanged)
            restrictionAgent.setupRestrictionWidget(betBottomSheet as IRestrictionWidgetContainerHost, shouldShowRestriction = { true }, internalRestrictionUiCallback = {})
            restrictionAgent.setupRestrictionWidget(restrictionWidget, shouldShowRestriction = { true }, internalRestrictionUiCallback = {})

            // The footer delegate gets the fragment's role and the view lifecycle. Its click
            // handlers are passed into pageController further down, so it must be built first.
            footerViewDelegate = FooterViewDelegate(
                viewModel,
                null,
                router,
                rxScopeProvider,
                intentHandler,
                requireContext(),
                role,
                viewLifecycleOwner,
            )

            // The event-subscription notification stream and the subscribe-result stream are both
            // routed through the same notification delegate; error notifications go to a separate
            // delegate.
            subscriptionNotificationViewDelegate.observe(
                this@EventFragment,
                viewModel.eventSubscribeNotification,
            )

            subscriptionNotificationViewDelegate.observe(
                this@EventFragment,
                viewModel.resultSubscribeNotification,
            )

            subscriptionErrorNotificationViewDelegate.observe(
                this@EventFragment,
                viewModel.errorNotification,
            )

            // Both UI-event callbacks route to viewModel.handleUiEvent. Page scrolling is passed
            // to the header so it can react to the list offset. suggestedOffsetForUnderlyingView
            // lets pages leave room under the bet sheet.
            pageController = EventPageEpoxyController(
                { uiEvent -> viewModel.handleUiEvent(uiEvent) },
                { uiEvent -> viewModel.handleUiEvent(uiEvent) },
                { eventHeaderWidget.onScrolled(it) },
                footerViewDelegate::onFooterRollClick,
                footerViewDelegate::onPhoneOrEmailButtonClick,
                footerViewDelegate::onLinkClickListener,
                betBottomSheetDelegate.suggestedOffsetForUnderlyingView,
                clock,
                appMetaInfo,
            )

            // Keeps the detached audio translation widget above the bet sheet by following the
            // offset the sheet delegate suggests.
            betBottomSheetDelegate.suggestedOffsetForDetachedAudioTranslationWidget.observe(viewLifecycleOwner) {
                detachedAudioTranslationViewDelegate.updatePositionAccordingToBottomOffset(it)
            }

            // The adapter is set now with no items; handlePages fills pageController.items later
            // from the pages LiveData.
            viewPager.adapter = pageController.adapter

            eventSubscriptionFeature = EventSubscriptionFeature(this@EventFragment, router)

            eventHeaderWidget.init(clock)

            // The event menu is inflated into the header's toolbar with a 40% white tint
            // attribute.
            inflateOptionsMenu(
                eventHeaderWidget.toolbar,
                R.menu.m_event_fragment,
                IColorVO.Attribute(R.attr.color_white_40),
            )

            // Navigation icon behavior depends on whether the device is a tablet, with the screen
            // treated as a primary details screen.
            ToolbarUtils.adjustToolbarNavigation(
                isTablet,
                this@EventFragment,
                eventHeaderWidget.toolbar,
                router,
                ScreenRole.Primary(ScreenRole.Primary.Spec.Details),
                false,
                false,
            )

            // The pager's coordinator behavior decides how it lays out against the header in the
            // coordinator layout.
            viewPager.setCoordinatorBehavior(EventFragmentListBehavior())

            marginUpdater.setUpdatableViews(
                listOf(couponModeBar)
            )

            // When the picture-in-picture permission flow calls back, the screen leaves fullscreen
            // landscape.
            pictureInPicturePermissionViewDelegate.observe(viewLifecycleOwner, viewModel) {
                restoreToPortrait()
            }
        }
    }

    private fun prepareLandscapeWidget() {
        eventHeaderLandscapeWidget.setClock(clock)
    }

    /**
     * initOrientationEvents sets isAccelerometerSettingAvailable, which the requestedOrientation
     * observer registered by observeIncomingEvents reads on every emission.
     */
    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        initOrientationEvents()
        observeIncomingEvents()
        registerClosePiPModeReceiver()
        // Team flags reach the ceiling only in portrait, where the provider exists.
        viewModel.favouriteTeamFlags.observe(viewLifecycleOwner) {
            ceilingViewProvider?.acceptFlags(it)
        }
    }

    /**
     * Back is consumed only when the activity is locked to landscape and the landscape header is
     * showing. In that case the screen returns to portrait and true stops the default back
     * navigation; otherwise the base handling runs.
     */
    override fun handleBackPressed(): Boolean {
        val returnedFromLandscape = requireActivity().requestedOrientation == SCREEN_ORIENTATION_LANDSCAPE &&
                eventHeaderLandscapeWidget.isVisible
        return if (returnedFromLandscape) {
            restoreToPortrait()
            true
        } else super.handleBackPressed()
    }

    /**
     * The view model is told that fullscreen closed before the activity is forced to portrait.
     */
    private fun restoreToPortrait() {
        viewModel.handleUiEvent(InternalEventHeaderUiEvent.OnCloseFullscreenModeClicked)
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * Portrait widgets are hidden and open dialogs are hidden without being dismissed. WebView
     * playback moves to the landscape header, which is made visible last.
     */
    private fun initLandscapeView() {
        viewModel.setCouponModeBarCanBeVisibleAccordingToContainer(false)
        setDialogsVisibility(isVisible = false)
        eventHeaderWidget.isGone = true
        viewPager.isGone = true
        betBottomSheet.isGone = true
        handleLandscapeWebTranslation()
        eventHeaderLandscapeWidget.isVisible = true
    }

    /**
     * Dialogs are only hidden or shown, never dismissed, so they stay in currentChildDialogs and
     * come back on the next portrait switch. The bet sheet and picture-in-picture permission
     * dialogs are toggled through their own delegates.
     */
    private fun setDialogsVisibility(
        isVisible: Boolean,
    ) {
        betBottomSheetDelegate.setChildDialogsVisibility(isVisible)
        pictureInPicturePermissionViewDelegate.setDialogVisibility(isVisible)
        if (isVisible) {
            currentChildDialogs.forEach { it.show() }
        } else {
            currentChildDialogs.forEach { it.hide() }
        }
    }

    /**
     * Pauses every WebView inside the portrait header and resumes every one inside the landscape
     * header, so only the visible stream plays.
     */
    private fun handleLandscapeWebTranslation() {
        eventHeaderWidget.traverseAndRun(WebView::class) { it.onPause() }
        eventHeaderLandscapeWidget.traverseAndRun(WebView::class) { it.onResume() }
    }

    /**
     * Mirrors initLandscapeView in reverse order. It hides and clears the landscape translation,
     * restores dialogs, moves WebView playback back, shows the portrait widgets, and finally
     * re-allows the coupon bar.
     */
    private fun initPortraitView() {
        eventHeaderLandscapeWidget.isGone = true
        eventHeaderLandscapeWidget.clearTranslation()
        setDialogsVisibility(isVisible = true)
        handlePortraitWebTranslation()
        viewPager.isVisible = true
        eventHeaderWidget.isVisible = true
        betBottomSheet.isVisible = true
        viewModel.setCouponModeBarCanBeVisibleAccordingToContainer(true)
    }

    /**
     * The mirror of handleLandscapeWebTranslation: the landscape header is paused and the portrait
     * header resumed.
     */
    private fun handlePortraitWebTranslation() {
        eventHeaderLandscapeWidget.traverseAndRun(WebView::class) { it.onPause() }
        eventHeaderWidget.traverseAndRun(WebView::class) { it.onResume() }
    }

    /**
     * Attached whenever portrait is requested and detached by
     * unsubscribeFromPortraitIncomingEvents when landscape is requested, so these streams update
     * the header only in portrait.
     */
    private fun observePortraitIncomingEvents() {
        viewModel.submarketState.observe(viewLifecycleOwner) {
            eventHeaderWidget.acceptSubmarketState(it)
        }
        viewModel.tabItems.observe(viewLifecycleOwner) {
            eventHeaderWidget.acceptTabsState(it)
        }
        viewModel.pages.observe(viewLifecycleOwner, ::handlePages)
        // The toolbar color also recolors the status-bar ceiling, replacing the fallback color
        // chosen in getDefaultScreenAppearance.
        viewModel.toolbarState.observe(viewLifecycleOwner) {
            ceilingViewProvider?.setBackgroundColor(it.toolbarColor.get(requireContext()))
            eventHeaderWidget.acceptToolbarState(it)
        }
        viewModel.headerState.observe(viewLifecycleOwner) {
            eventHeaderWidget.acceptTranslationState(it)
        }
        viewModel.noiseState.observe(viewLifecycleOwner) {
            eventHeaderWidget.acceptNoise(it)
        }
        viewModel.uiEvent.observe(viewLifecycleOwner) { uiEvent ->
            handleUiEvent(uiEvent)
        }

        viewModel.bonusRestrictionInfo.observe(
            viewLifecycleOwner,
            ::handleBonusRestriction,
        )

        // The createTicketBlocked flag defaults to false when there is no session or no
        // attributes.
        viewModel.createTicketEvent.observe(viewLifecycleOwner) { marker ->
            router.openScreen(
                TicketTemplatesPayload.forCouponItem(
                    sessionWatcher.sessionInfo?.attributes?.createTicketBlocked ?: false,
                    marker,
                )
            )
        }
    }

    /**
     * removeObservers with an owner removes every observer that owner has on each LiveData, not
     * only the ones added in observePortraitIncomingEvents.
     */
    private fun unsubscribeFromPortraitIncomingEvents() {
        viewModel.submarketState.removeObservers(viewLifecycleOwner)
        viewModel.tabItems.removeObservers(viewLifecycleOwner)
        viewModel.pages.removeObservers(viewLifecycleOwner)
        viewModel.toolbarState.removeObservers(viewLifecycleOwner)
        viewModel.headerState.removeObservers(viewLifecycleOwner)
        viewModel.noiseState.removeObservers(viewLifecycleOwner)
        viewModel.uiEvent.removeObservers(viewLifecycleOwner)
        viewModel.bonusRestrictionInfo.removeObservers(viewLifecycleOwner)
        viewModel.createTicketEvent.removeObservers(viewLifecycleOwner)
    }

    private fun handleBonusRestriction(restrictionInfo: RestrictionWidgetInfo?) {
        restrictionAgent.handleRestriction(restrictionInfo)
    }

    /**
     * Reports the anchor click first, then scrolls the current tab to the anchor's position.
     */
    internal fun onAnchorClickListener(anchor: EventSubmarketAnchorVO) {
        viewModel.handleUiEvent(EventIncomingUiEvent.OnAnchorClicked(anchor.id))
        viewModel.scrollToPosInCurrentTab(anchor.position)
    }

    /**
     * Connects header clicks to navigation and to the view model.
     * removePortraitOutcomingEventsListeners replaces them with no-ops in landscape.
     */
    private fun observePortraitOutcomingEvents() {
        eventHeaderWidget.setOnSignInClickListener { router.openScreen(SignInPayload()) }
        eventHeaderWidget.setOnOpenDepositClickListener {
            router.openScreen(
                PaymentPayload.deposit(
                    fromScreen = PaymentPayload.DepositFromScreen.broadcast,
                )
            )
        }
        eventHeaderWidget.setHeaderUiEventListener(viewModel::handleUiEvent)
        eventHeaderWidget.setEventIncomingUiEventListener(viewModel::handleUiEvent)
        eventHeaderWidget.setOnSubmarketAnchorClickListener(this::onAnchorClickListener)
        eventHeaderWidget.setOnTranslationSelected(viewModel::onTranslationSelected)
    }

    /**
     * Empty lambdas make header taps do nothing while the header is hidden in landscape.
     */
    private fun removePortraitOutcomingEventsListeners() {
        eventHeaderWidget.setOnSignInClickListener {}
        eventHeaderWidget.setOnOpenDepositClickListener {}
        eventHeaderWidget.setHeaderUiEventListener {}
        eventHeaderWidget.setEventIncomingUiEventListener {}
        eventHeaderWidget.setOnSubmarketAnchorClickListener {}
        eventHeaderWidget.setOnTranslationSelected {}
    }

    /**
     * The landscape header has one incoming stream and one outgoing listener. Both are swapped in
     * and out the same way as the portrait ones.
     */
    private fun observeLandscapeIncomingEvents() {
        viewModel.headerLandscapeState.observe(viewLifecycleOwner) {
            eventHeaderLandscapeWidget.acceptState(it)
        }
    }

    private fun unsubscribeFromLandscapeIncomingEvents() {
        viewModel.headerLandscapeState.removeObservers(viewLifecycleOwner)
    }

    private fun observeLandscapeOutcomingEvents() {
        eventHeaderLandscapeWidget.setOnUiEventListener { event ->
            viewModel.handleUiEvent(event)
        }
    }

    private fun removeLandscapeOutcomingEventsListeners() {
        eventHeaderLandscapeWidget.setOnUiEventListener {}
    }

    /**
     * These observers stay active in both orientations; only the mode-specific ones are swapped by
     * the requestedOrientation handler.
     */
    private fun observeIncomingEvents() {
        // Each tick updates the ceiling progress under the current theme. When a data refresh is
        // due, it refetches with the current line type, or with UPCOMING if none has been emitted
        // yet.
        viewModel.updateInterval.observe(viewLifecycleOwner) { update ->
            ceilingViewProvider?.setProgress(themeManager.themeId, update.progress)
            if (update.requiresDataUpdate) {
                viewModel.fetch(viewModel.lineTypeLiveState.value ?: LineType.UPCOMING)
            }
        }

        // The discipline drives both the screen appearance and the deposit button color.
        viewModel.eventCommonInfo.observe(viewLifecycleOwner) { info ->
            updateEventCommonInfo(info)
            updateDepositMenuButtonTextColor(info)
        }

        // Every line-type emission triggers a fetch, so a change of line type reloads the event.
        viewModel.lineTypeLiveState.observe(viewLifecycleOwner) { lineType ->
            viewModel.fetch(lineType)
        }

        // Ignored entirely while the auto-rotate setting is unreadable. Otherwise the activity
        // orientation is set first. SCREEN_ORIENTATION_LANDSCAPE selects landscape mode; every
        // other value, not only portrait, takes the portrait branch.
        viewModel.requestedOrientation.observe(viewLifecycleOwner) { requestedOrientation ->
            if (isAccelerometerSettingAvailable) {
                activity?.requestedOrientation = requestedOrientation
                when (requestedOrientation) {
                    SCREEN_ORIENTATION_LANDSCAPE -> {
                        unsubscribeFromPortraitIncomingEvents()
                        removePortraitOutcomingEventsListeners()
                        hideSystemUI()
                        observeLandscapeIncomingEvents()
                        observeLandscapeOutcomingEvents()
                        initLandscapeView()
                    }
                    else -> {
                        unsubscribeFromLandscapeIncomingEvents()
                        removeLandscapeOutcomingEventsListeners()
                        showSystemUI()
                        observePortraitIncomingEvents()
                        observePortraitOutcomingEvents()
                        initPortraitView()
                    }
                }
            }
        }

        // The picture-in-picture screen opens only when the device supports the mode and the
        // permission is granted; the screen returns to portrait before it opens. Otherwise an
        // IllegalStateException is thrown from inside the observer.
        viewModel.openTranslationInPipModeEvent.observe(viewLifecycleOwner) { pipPayload ->
            if (requireContext().supportsPictureInPicture() && requireContext().hasPictureInPicturePermission()) {
                restoreToPortrait()
                router.openScreen(pipPayload)
            } else {
                throw IllegalStateException("Picture-in-picture mode not available")
            }
        }

        // Draws attention to the HLS translation tab after the picture-in-picture window closes.
        viewModel.pipModeClosedEvent.observe(viewLifecycleOwner) {
            eventHeaderWidget.blinkTranslationTab(TranslationType.Hls)
        }

        viewModel.fullscreenUnavailable.observe(viewLifecycleOwner) {
            showFullscreenUnavailableDialog()
        }
    }

    /**
     * ceilingView comes from the base class and may be null; it is shown again along with the
     * system bars.
     */
    private fun showSystemUI() {
        requireActivity().setImmersiveMode(false)
        ceilingView?.isVisible = true
    }

    /**
     * Immersive mode hides the system bars for landscape, and the status-bar ceiling view is
     * removed with them.
     */
    private fun hideSystemUI() {
        requireActivity().setImmersiveMode(true)
        ceilingView?.isGone = true
    }

    /**
     * Each of the three known menu states shows at most one of the deposit and bet-settings items.
     * Any other type leaves the menu as it is. Nothing happens before the menu is inflated.
     */
    private fun handleMenuState(eventMenuState: MenuItemType) {
        menu?.let {
            when (eventMenuState) {
                MenuItemType.DEPOSIT_ITEM -> {
                    it.findItem(R.id.m_bet_deposit)?.isVisible = true
                    it.findItem(R.id.m_bet_setting)?.isVisible = false
                }
                MenuItemType.NO_ITEM -> {
                    it.findItem(R.id.m_bet_deposit)?.isVisible = false
                    it.findItem(R.id.m_bet_setting)?.isVisible = false
                }
                MenuItemType.BET_SETTINGS_ITEM -> {
                    it.findItem(R.id.m_bet_deposit)?.isVisible = false
                    it.findItem(R.id.m_bet_setting)?.isVisible = true
                }
                else -> Unit
            }
        }
    }

    /**
     * Replaces the screen appearance with one colored for the loaded discipline, overriding the
     * default built from prefetch info.
     */
    private fun updateEventCommonInfo(viewObject: EventCommonInfo) {
        screenAppearance.value = getScreenAppearance(viewObject.disciplineId)
    }

    /**
     * Recolors only when the deposit item is visible and its action view contains the deposit
     * button. A hidden item keeps its old color until the next common-info emission.
     */
    private fun updateDepositMenuButtonTextColor(viewObject: EventCommonInfo) {
        menu?.findItem(R.id.m_bet_deposit)
            ?.takeIf(MenuItem::isVisible)
            ?.actionView
            ?.findViewById<MaterialButton>(R.id.deposit_menu_button)
            ?.apply {
                setTextColor(
                    DisciplineUtils.eventViewColor(viewObject.disciplineId)
                )
            }
    }

    /**
     * Status-bar icons are never in light mode: the resolver returns false for every theme. The
     * navigation bar is opaque in the discipline color; a null discipline is passed straight to
     * eventViewColor.
     */
    private fun getScreenAppearance(disciplineId: Int?): ScreenAppearance = ScreenAppearance(
        statusBarAppearance = StatusBarAppearance.Transparent.Plain,
        navBarAppearance = NavBarAppearance.Opaque(DisciplineUtils.eventViewColor(disciplineId)),
        lightModeResolver = object : ScreenAppearance.ILightModeResolver {
            override fun isInLightMode(theme: IAppTheme) = false
        },
    )

    /**
     * Partial content unregisters the page callback first, so it does not fire on placeholder
     * pages. offscreenPageLimit equals the page count; with 5 pages the limit is 5, so every page
     * stays built. The callback is registered only after the next model build, once the adapter
     * holds full content.
     */
    private fun handlePages(pages: EventPagesState) {
        if (!pages.isFullContent && isViewPagerObserverRegistered) {
            viewPager.unregisterOnPageChangeCallback(viewPagerObserver)
            isViewPagerObserverRegistered = false
        }
        viewPager.offscreenPageLimit = pages.pages.size
        pageController.items = pages.pages
        pageController.requestModelBuild()
        pageController.doOnNextBuild {
            if (pages.isFullContent && !isViewPagerObserverRegistered) {
                viewPager.registerOnPageChangeCallback(viewPagerObserver)
                isViewPagerObserverRegistered = true
            }
        }
    }

    /**
     * Only ShowTextInfo and OpenTop are handled; every other outgoing event is ignored here.
     */
    private fun handleUiEvent(event: EventOutcomingUiEvent) {
        if (event is EventOutcomingUiEvent.ShowTextInfo) {
            val dialog = router.obtainDialog(
                SimpleMessageContentCreator(
                    event.info,
                    config = DialogContentConfig {
                        title = event.title
                        addSimpleDismissButton()
                    },
                )
            )
            // Tracked until dismissed, so switching to landscape can hide it and switching back
            // can show it again.
            currentChildDialogs.add(dialog)
            dialog.setOnDismissListener {
                currentChildDialogs.remove(dialog)
            }
            dialog.show()
        } else if (event == EventOutcomingUiEvent.OpenTop) {
            router.openScreen(TopPayload())
        }
    }

    /**
     * The probe reads the setting by name. If it throws, for example because the setting is
     * missing, orientation handling stays off for this view.
     */
    private fun initOrientationEvents() {
        isAccelerometerSettingAvailable = try {
            Settings.System.getInt(requireContext().contentResolver, "accelerometer_rotation")
            true
        } catch (e: Exception) {
            false
        }

        orientationEventListener?.disable()
        orientationEventListener = object : OrientationEventListener(context, 3) {
            override fun onOrientationChanged(angle: Int) {
                // When the orientation is unknown, OrientationEventListener reports -1, which the
                // angle >= 0 check skips. The switch happens only when auto-rotate is on, meaning
                // the setting reads 1.
                if (!isAccelerometerSettingAvailable) {
                    return
                }
                val lockOrientation = Settings.System.getInt(
                    requireContext().contentResolver,
                    Settings.System.ACCELEROMETER_ROTATION
                )
                if (lockOrientation != 1) {
                    return
                }

                if (angle >= 0) {
                    // Angles 70–110 and 250–290 request landscape. Angles 160–200, 0–20 and
                    // 340–359 request portrait. Any other angle, such as 45 or 130, changes
                    // nothing, so the current orientation holds until the device clearly rotates.
                    val isLandscapeLeft = 250 <= angle && angle < 291
                    val isLandscapeRight = 70 <= angle && angle < 111
                    if (isLandscapeLeft || isLandscapeRight) {
                        viewModel.setOrientation(SCREEN_ORIENTATION_LANDSCAPE)
                    } else {
                        val isPortraitUp = 160 <= angle && angle < 201
                        val isPortraitUpOpposite = angle <= 20 || angle >= 340
                        if (isPortraitUp || isPortraitUpOpposite) {
                            viewModel.setOrientation(SCREEN_ORIENTATION_PORTRAIT)
                        }
                    }
                }
            }
        }
        // The listener is enabled only when the device can detect orientation, and any failure is
        // logged instead of propagating.
        try {
            if ((orientationEventListener as OrientationEventListener).canDetectOrientation()) {
                (orientationEventListener as OrientationEventListener).enable()
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Any receiver left from an earlier setupUi is unregistered before a new one is created, so
     * the activity never holds two. Each broadcast with the close action is forwarded to the view
     * model.
     */
    private fun registerClosePiPModeReceiver() {
        val filter = IntentFilter()
        filter.addAction("close_pip_action")
        closePiPModeReceiver?.let { requireActivity().unregisterReceiver(it) }
        closePiPModeReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                viewModel.handleClosePiPModeEvent()
            }
        }
        // Context.RECEIVER_NOT_EXPORTED exists only from API 33, so older versions use the
        // two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireActivity().registerReceiver(closePiPModeReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            requireActivity().registerReceiver(closePiPModeReceiver, filter)
        }
    }

    /**
     * The header check guards an onStart that arrives before createUi has assigned the widget.
     */
    override fun onStart() {
        super.onStart()
        viewModel.onViewStarted(true)
        if (::eventHeaderWidget.isInitialized) {
            eventHeaderWidget.invalidateTranslationVisibility()
        }
    }

    /**
     * During a configuration change such as rotation, the view model is not told the view stopped,
     * and HLS translation stays visible.
     */
    override fun onStop() {
        if (!requireActivity().isChangingConfigurations) {
            viewModel.onViewStarted(false)
            viewModel.handleUiEvent(InternalEventHeaderUiEvent.HlsTranslationVisibility(false))
        }
        super.onStop()
    }

    /**
     * Only a real destruction releases view-model resources, clears tracked dialogs and resets the
     * activity to portrait; a rotation keeps them. The listener and receiver are always released,
     * and a failing unregister is logged instead of thrown.
     */
    override fun onDestroy() {
        if (!requireActivity().isChangingConfigurations) {
            viewModel.releaseResources()
            currentChildDialogs.clear()
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        try {
            orientationEventListener?.disable()
            requireActivity().unregisterReceiver(closePiPModeReceiver)
        } catch (e: Exception) {
            Timber.e(e)
        }
        super.onDestroy()
    }

    /**
     * Returns true only for the two items handled here, so other items fall through as unhandled.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        return when {
            item.itemId == R.id.m_bet_setting -> {
                router.openScreen(BetSettingsPayload())
                true
            }
            item.itemId == R.id.m_bet_deposit -> {
                router.openScreen(
                    PaymentPayload.deposit(
                        null,
                        PaymentPayload.DepositFromScreen.header,
                    )
                )
                true
            }
            else -> false
        }
    }

    /**
     * The deposit item uses a custom action view, so its button forwards clicks to onMenuItemClick
     * by hand. A missing subscription action view throws NullPointerException, and one of the
     * wrong type throws ClassCastException.
     */
    override fun onOptionsMenuInflated(menu: Menu) {
        super.onOptionsMenuInflated(menu)

        this.menu = menu
        val depositMenuView = menu.findItem(R.id.m_bet_deposit)

        (depositMenuView.actionView?.findViewById<View>(R.id.deposit_menu_button) as? MaterialButton)
            ?.setOnClickListener { onMenuItemClick(depositMenuView) }

        val subscriptionActionView = menu.findItem(R.id.m_subscription).actionView
            ?: throw NullPointerException(
                "\"" + EventSubscriptionMenuView::class.java.canonicalName + " expected but was \"null\""
            )
        (subscriptionActionView as? EventSubscriptionMenuView
            ?: throw ClassCastException(
                EventSubscriptionMenuView::class.java.canonicalName + " expected but was " +
                    subscriptionActionView.javaClass.canonicalName
            ))
            .apply {
                // Opens the subscription dialog with the current state; the chosen subscription
                // comes back through subscribeToEvent.
                setOnSubscriptionClickListener { state ->
                    eventSubscriptionFeature.showEventSubscriptionDialog(
                        requireContext(),
                        state,
                        this@EventFragment::subscribeToEvent,
                    )
                }
                setPadding(
                    requireContext().dip(8),
                    paddingTop,
                    requireContext().dip(8),
                    paddingBottom,
                )
            }.run {
                // run executes on the configured menu view, so this::acceptState feeds it each
                // subscription state.
                viewModel.eventSubscription.observe(
                    viewLifecycleOwner,
                    this::acceptState
                )
            }

        // Menu-state observation starts only after the menu exists, because handleMenuState needs
        // it.
        viewModel.menuState.observe(viewLifecycleOwner) {
            handleMenuState(it)
        }
    }

    /**
     * Internal so the subscription dialog callback can reach it; it only forwards to the view
     * model.
     */
    internal fun subscribeToEvent(subscription: EventSubscription, shouldShowNotification: Boolean) {
        viewModel.subscribeToEvent(subscription, shouldShowNotification)
    }

    /**
     * Read in createUi to set the unauthorized controls visible.
     */
    override val isCanShowUnauthorizedControls = true

    override fun addControlsHeightChangeListener(listener: (Int) -> Unit) {
        unauthorizedControlsViewDelegate?.addControlsHeightChangeListener(listener)
    }

    override fun removeControlsHeightChangeListener(listener: (Int) -> Unit) {
        unauthorizedControlsViewDelegate?.removeControlsHeightChangeListener(listener)
    }

    /**
     * Tracked in currentChildDialogs like the text-info dialogs, so it also hides in landscape and
     * reappears in portrait until dismissed.
     */
    private fun showFullscreenUnavailableDialog() {
        val dialog = router.obtainDialog(
            SimpleMessageContentCreator(
                IStringVO.Resource(R.string.event_eventheader_translation_warning_fullscreenBlocked),
                config = DialogContentConfig {
                    addSimpleDismissButton()
                },
            )
        )
        currentChildDialogs.add(dialog)
        dialog.setOnDismissListener {
            currentChildDialogs.remove(dialog)
        }
        dialog.show()
    }
}
