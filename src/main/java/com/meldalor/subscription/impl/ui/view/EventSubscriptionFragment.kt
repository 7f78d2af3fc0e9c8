/*
 * Shows the user's event subscriptions as an Epoxy list, together with a bet bottom sheet, coupon
 * bar, fast-bet bar and unauthorized-user controls. createUi inflates the layout, binds the views
 * and builds the delegates. setupUi then subscribes to view model LiveData, and it needs the
 * lateinit fields that createUi sets, so it must run afterwards. The list is rebuilt from each
 * emitted item list, and item clicks go either to the view model or to the router. The measured
 * height of the remove-finished button and the bet sheet's suggested offset together set the
 * list's bottom padding.
 */
package com.meldalor.subscription.impl.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.doOnPreDraw
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyRecyclerView
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.meldalor.betting.impl.ui.delegate.BottomSheetBetViewDelegate
import com.meldalor.betting.impl.ui.delegate.IBottomSheetBetViewDelegate
import com.meldalor.betting.impl.ui.widget.BetBottomSheet
import com.meldalor.betting.impl.ui.widget.CouponModeBar
import com.meldalor.betting.impl.ui.widget.FastBetBarWidget
import com.meldalor.betting.impl.ui.widget.factory.FonApplyChangesOverlayWidgetController
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.ext.combineLatest
import com.meldalor.core.commons.ext.distinctUntilChanged
import com.meldalor.core.commons.ui.contract.HasOverlayContainer
import com.meldalor.core.impl.fon.ui.RelativeViewTranslator
import com.meldalor.core.impl.fon.ui.widget.ProblemStateWidget_
import com.meldalor.core.sportbook.api.quote.domain.Quote
import com.meldalor.core.sportbook.api.scorechange.domain.ScoreChangeOnAnimationEndCallback
import com.meldalor.core.sportbook.commons.ui.vo.quotegroup.QuoteGroupVO
import com.meldalor.core.sportbook.impl.fon.quotes.holder.quotegroup.QuoteGroupEpoxyModel_
import com.meldalor.core.sportbook.impl.fon.sponsorlogo.ui.SponsorLoadingVO
import com.meldalor.core.sportbook.impl.fon.sponsorlogo.ui.SponsorLoadingWidget_
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.core.uikit.widgets.divider.DividerWidget_
import com.meldalor.core.uikit.widgets.footer.FooterVO
import com.meldalor.core.uikit.widgets.footer.FooterWidget_
import com.meldalor.event.api.ui.data.EventPayload
import com.meldalor.event.api.ui.delegate.audiotranslation.IDetachedAudioTranslationViewDelegate
import com.meldalor.feature.systempush.api.delegate.ISystemPushSettingsDialogViewDelegate
import com.meldalor.footer.api.ui.IFooterViewDelegate
import com.meldalor.footer.impl.fon.ui.FooterViewDelegate
import com.meldalor.inappmessaging.api.domain.usecase.IInAppMessagingPopupsUC
import com.meldalor.line.impl.fon.ui.holder.LineTournamentWidget_
import com.meldalor.line.impl.fon.ui.vo.LineTournamentVO
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.restrictions.api.fon.domain.data.RestrictionWidgetInfo
import com.meldalor.restrictions.api.fon.ui.agent.IRestrictionWidgetAgent
import com.meldalor.restrictions.commons.util.LimitationsUtil
import com.meldalor.subscription.api.domain.data.EventSubscription
import com.meldalor.subscription.commons.ui.data.EventSubscriptionState
import com.meldalor.subscription.commons.ui.delegate.IEventSubscriptionErrorNotificationViewDelegate
import com.meldalor.subscription.commons.ui.delegate.IEventSubscriptionNotificationViewDelegate
import com.meldalor.subscription.commons.ui.vo.EventSubscriptionEventVO
import com.meldalor.subscription.commons.ui.vo.EventSubscriptionFinishedEventVO
import com.meldalor.subscription.impl.R
import com.meldalor.subscription.impl.ui.data.EventSubscriptionProblemStateAction
import com.meldalor.subscription.impl.ui.holder.EventSubscriptionEventEpoxyModel_
import com.meldalor.subscription.impl.ui.holder.EventSubscriptionEventFinishedEpoxyModel_
import com.meldalor.subscription.impl.ui.viewmodel.EventSubscriptionViewModel
import com.meldalor.subscription.impl.ui.viewmodel.IEventSubscriptionViewModel
import com.meldalor.tax.api.domain.ui.delegate.ITaxInfoViewDelegate
import com.meldalor.top.api.ui.data.TopPayload
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsHost
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsNeighborsMarginUpdater
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsViewDelegate
import com.meldalor.unauthorizedcontrols.impl.fon.ui.delegate.UnauthorizedControlsViewDelegate
import com.meldalor.unauthorizedcontrols.impl.fon.ui.widget.UnauthorizedControlsWidget
import com.google.android.material.button.MaterialButton
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Acts as the IUnauthorizedControlsHost by forwarding height-listener registration to
 * unauthorizedControlsViewDelegate, which exists only after createUi.
 */
@AndroidEntryPoint
class EventSubscriptionFragment : Hilt_EventSubscriptionFragment<IEventSubscriptionViewModel>(),
    IUnauthorizedControlsHost {

    companion object {

        /**
         * Argument key read in setupUi. A missing key or null arguments gives 0, so the audio
         * translation widget then sits at the bet sheet's offset alone.
         */
        const val KEY_TAB_BAR_HEIGHT = "tabbar_height"

        /**
         * Creates the fragment without arguments, so KEY_TAB_BAR_HEIGHT is 0 unless arguments are
         * attached afterwards.
         */
        fun instantiate() = EventSubscriptionFragment()
    }

    override val viewModelClass = EventSubscriptionViewModel::class
    /**
     * Passed to setControlsVisibility once the unauthorized controls delegate is built.
     */
    override val isCanShowUnauthorizedControls = true

    @Inject
    lateinit var clock: IClock

    @Inject
    lateinit var subscriptionNotificationViewDelegate: IEventSubscriptionNotificationViewDelegate

    @Inject
    lateinit var errorSubscriptionErrorNotificationViewDelegate: IEventSubscriptionErrorNotificationViewDelegate

    @Inject
    lateinit var inAppMessagingPopupsUC: IInAppMessagingPopupsUC

    @Inject
    lateinit var systemPushSettingsDialogViewDelegate: ISystemPushSettingsDialogViewDelegate

    @Inject
    lateinit var taxInfoViewDelegate: ITaxInfoViewDelegate

    @Inject
    lateinit var restrictionAgent: IRestrictionWidgetAgent

    @Inject
    lateinit var detachedAudioTranslationViewDelegate: IDetachedAudioTranslationViewDelegate

    @Inject
    lateinit var intentHandler: IIntentHandler

    @Inject
    lateinit var marginUpdater: IUnauthorizedControlsNeighborsMarginUpdater

    /**
     * Built in createUi and used only to show the subscription dialog.
     */
    private lateinit var eventSubscriptionFeature: EventSubscriptionFeature
    private lateinit var recyclerView: EpoxyRecyclerView
    private lateinit var removeAllFinishedButton: MaterialButton
    private lateinit var couponModeBar: CouponModeBar
    private lateinit var fastBetBarWidget: FastBetBarWidget
    private lateinit var betBottomSheet: BetBottomSheet
    private lateinit var betBottomSheetDelegate: IBottomSheetBetViewDelegate

    private lateinit var unauthorizedControlsWidget: UnauthorizedControlsWidget

    private lateinit var unauthorizedControlsViewDelegate: IUnauthorizedControlsViewDelegate

    /**
     * updateItems references this delegate's methods when it builds footer models, so items must
     * not be rendered before createUi has run.
     */
    internal lateinit var footerViewDelegate: IFooterViewDelegate

    /**
     * Pixel height of the remove-all button plus its bottom margin, or 0 while the button is gone.
     * It starts at 0, so the padding sum has a defined button part before the first measurement.
     */
    private val removeAllFinishedButtonHeight = MutableLiveData<Int?>(0)

    /**
     * A single pool passed to every quote group model, so nested quote views can be reused across
     * groups.
     */
    private val quoteSharedPool = RecyclerView.RecycledViewPool()

    override fun createUi(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater
        .inflate(R.layout.f_event_subscription, container, false)
        .apply {
            recyclerView = findViewById(R.id.recycler_view)
            removeAllFinishedButton = findViewById(R.id.remove_all_button)
            // Removes every finished event in one view model call. Single removals go through
            // onRemoveSubscriptionClickListener instead.
            removeAllFinishedButton.setOnClickListener { viewModel.removeAllFinishedEvents() }
            couponModeBar = findViewById(R.id.coupon_mode_bar)
            fastBetBarWidget = findViewById(R.id.fast_bet_bar_widget)
            betBottomSheet = findViewById(R.id.bet_bottom_sheet_widget)
            unauthorizedControlsWidget = findViewById(R.id.unauthorized_controls_widget)

            // Tells the RecyclerView that adapter changes do not alter its own size, which lets it
            // skip relayout of the parent on item updates.
            recyclerView.setHasFixedSize(true)
            // Change animations are off, so an updated item such as a score change rebinds in
            // place without a cross-fade.
            recyclerView.itemAnimator = DefaultItemAnimator().apply {
                supportsChangeAnimations = false
            }

            eventSubscriptionFeature = EventSubscriptionFeature(
                this@EventSubscriptionFragment,
                router
            )

            // Built before betBottomSheetDelegate because that delegate receives it as an
            // argument. The root view is cast to ViewGroup, so the layout root must be a
            // ViewGroup.
            unauthorizedControlsViewDelegate = UnauthorizedControlsViewDelegate(
                viewModel,
                unauthorizedControlsWidget,
                router,
                viewLifecycleOwner,
                requireContext().dip(80),
                this as ViewGroup,
            ).also {
                it.setControlsVisibility(isCanShowUnauthorizedControls)
            }

            // Arguments are positional and some are null. The view model fills several parameter
            // roles. observe ties the delegate's subscriptions to the view lifecycle.
            betBottomSheetDelegate = BottomSheetBetViewDelegate(
                router,
                viewModel,
                couponModeBar,
                betBottomSheet,
                null,
                fastBetBarWidget,
                null,
                unauthorizedControlsWidget,
                null,
                (requireActivity() as? HasOverlayContainer)?.overlayContainer?.let {
                    // An overlay controller exists only when the activity implements
                    // HasOverlayContainer and provides a container. Otherwise the delegate gets
                    // null.
                    FonApplyChangesOverlayWidgetController(it)
                },
                inAppMessagingPopupsUC,
                taxInfoViewDelegate,
                unauthorizedControlsViewDelegate,
                viewModel,
                systemPushSettingsDialogViewDelegate,
            ).also {
                it.observe(viewLifecycleOwner)
            }

            // A restriction counts when LimitationsUtil.hasLimitations holds. Changes are reported
            // to the bet sheet, and the modal screen role is passed along.
            restrictionAgent.setup(
                restrictionPredicate = LimitationsUtil::hasLimitations,
                router = router,
                screenRole = ScreenRole.Modal(),
                restrictionCallback = betBottomSheet::onRestrictionChanged
            )

            // The restriction widget is hosted inside the bet bottom sheet.
            restrictionAgent.setupRestrictionWidget(
                restrictionWidgetContainerHost = betBottomSheet,
            )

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

            // Both notification delegates observe view model streams with the fragment as
            // lifecycle owner, not viewLifecycleOwner.
            subscriptionNotificationViewDelegate.observe(this@EventSubscriptionFragment, viewModel.eventSubscribeNotification)
            errorSubscriptionErrorNotificationViewDelegate.observe(this@EventSubscriptionFragment, viewModel.errorNotification)

            // Registers the remove-all button as the view translated relative to the coupon bar
            // and bet sheet within the root view.
            RelativeViewTranslator(
                rootView = this,
                translatableView = removeAllFinishedButton,
                widgets = listOf(couponModeBar, betBottomSheet),
            )

            // The coupon bar and the remove-all button get their margins updated together with the
            // unauthorized controls.
            marginUpdater.setUpdatableViews(views = listOf(couponModeBar, removeAllFinishedButton))
        }

    /**
     * Every observer uses viewLifecycleOwner, so subscriptions end with the view and are renewed
     * when the view is recreated.
     */
    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        viewModel.items.observe(viewLifecycleOwner, ::updateItems)
        // distinctUntilChanged skips repeated flags, so the button is shown or hidden and measured
        // again only when the flag flips. Visibility is set only when it differs from the current
        // state.
        viewModel.isAnyFinishedEventExist.distinctUntilChanged().observe(viewLifecycleOwner) { isAny ->
            if (isAny) {
                if (!removeAllFinishedButton.isVisible) {
                    removeAllFinishedButton.visibility = View.VISIBLE
                }
            } else if (!removeAllFinishedButton.isGone) {
                removeAllFinishedButton.visibility = View.GONE
            }
            // The height is read in pre-draw, after layout, because the button's height is not
            // final before then. The result is combined with the bet sheet's suggested offset into
            // the list's bottom padding. For example, a 48 px button with a 16 px margin gives 64,
            // and a sheet offset of 120 gives 184 px of padding.
            removeAllFinishedButton.doOnPreDraw {
                removeAllFinishedButtonHeight.value = if (it.visibility == View.GONE) 0 else
                    it.height + ((it.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)
            }
        }

        (betBottomSheetDelegate
            .suggestedOffsetForUnderlyingView as LiveData<Int?>)
            .combineLatest(removeAllFinishedButtonHeight)
            .observe(viewLifecycleOwner) { (couponBarHeight, elementHeight) ->
                recyclerView.setPadding(0, 0, 0, couponBarHeight + elementHeight)
            }

        // Bundle.getInt returns 0 for a missing key, and the elvis operator covers null arguments.
        val tabBarHeight = arguments?.getInt(KEY_TAB_BAR_HEIGHT) ?: 0
        betBottomSheetDelegate
            .suggestedOffsetForDetachedAudioTranslationWidget
            .observe(viewLifecycleOwner) {
                // The widget's bottom offset is the sheet's suggestion plus the tab bar. For
                // example, 100 + 56 places it 156 px from the bottom.
                detachedAudioTranslationViewDelegate.updatePositionAccordingToBottomOffset(it + tabBarHeight)
            }

        // Each restriction info emitted by the view model is handed to the restriction agent.
        viewModel.bonusRestrictionInfo.observe(viewLifecycleOwner, ::handleBonusRestriction)
    }

    /**
     * Rebuilds the whole model list on each emission, and Epoxy diffs the models by id. A view
     * object type not listed here adds no model and is silently dropped.
     */
    private fun updateItems(items: List<IViewObject>) = recyclerView.withModels {
        items.forEach { viewObject ->
            when (viewObject) {
                is SponsorLoadingVO -> {
                    SponsorLoadingWidget_().id(viewObject.id).viewObject(viewObject).addTo(this)
                }
                is ProblemStateVO -> {
                    // Uses a fixed id, so the list can hold only one problem-state model without
                    // an id clash.
                    ProblemStateWidget_()
                        .id("problem")
                        .acceptState(viewObject)
                        .onRetryCallback(::onRetryClickListener)
                        .addTo(this)
                }
                is DividerVO -> {
                    DividerWidget_().id(viewObject.id).acceptState(viewObject).addTo(this)
                }
                is LineTournamentVO -> {
                    // Tournament clicks are wired, but onTournamentClicked does nothing.
                    LineTournamentWidget_()
                        .id(viewObject.tournamentID)
                        .acceptState(viewObject)
                        .onTournamentClickListener(::onTournamentClicked)
                        .addTo(this)
                }
                is EventSubscriptionEventVO -> {
                    // Each event row gets the clock and the shared animation-end callback, so
                    // finished score animations report back to the view model.
                    EventSubscriptionEventEpoxyModel_()
                        .id(viewObject.id)
                        .clock(clock)
                        .onSubscriptionClickListener(::onSubscriptionClickListener)
                        .onClickListener(::onEventSubscriptionClickListener)
                        .onAnimationEndCallback(onAnimationEndCallback)
                        .viewObject(viewObject)
                        .addTo(this)
                }
                is EventSubscriptionFinishedEventVO -> {
                    // A finished row removes only its own subscription.
                    EventSubscriptionEventFinishedEpoxyModel_()
                        .id(viewObject.id)
                        .onRemoveClickListener(::onRemoveSubscriptionClickListener)
                        .viewObject(viewObject)
                        .addTo(this)
                }
                is QuoteGroupVO -> {
                    // All quote groups share quoteSharedPool for their nested lists.
                    QuoteGroupEpoxyModel_()
                        .id(viewObject.id)
                        .viewObject(viewObject)
                        .pool(quoteSharedPool)
                        .onQuoteClickListener(::onQuoteClickListener)
                        .addTo(this)
                }
                is FooterVO -> {
                    // The phone and email buttons call the same delegate method.
                    FooterWidget_()
                        .id(viewObject.id)
                        .viewObject(viewObject)
                        .onFooterRollClickListener(footerViewDelegate::onFooterRollClick)
                        .onPhoneButtonClickListener(footerViewDelegate::onPhoneOrEmailButtonClick)
                        .onEmailButtonClickListener(footerViewDelegate::onPhoneOrEmailButtonClick)
                        .onLinkClickListener(footerViewDelegate::onLinkClickListener)
                        .addTo(this)
                }
            }
        }
    }

    /**
     * Opens the subscription dialog for an available subscription. When the user confirms, the
     * dialog calls subscribeToEvent.
     */
    internal fun onSubscriptionClickListener(subscriptionState: EventSubscriptionState.Available) {
        eventSubscriptionFeature.showEventSubscriptionDialog(
            context = requireContext(),
            parameters = subscriptionState,
            callback = ::subscribeToEvent
        )
    }

    /**
     * Wraps the single subscription in a list so it can use the same removeAll path as bulk
     * removal.
     */
    internal fun onRemoveSubscriptionClickListener(subscription: EventSubscription) {
        viewModel.removeAll(listOf(subscription))
    }

    /**
     * Score changes for all events are applied first, then the prefetch info is reported, and only
     * then is the event screen opened with the same prefetch info.
     */
    internal fun onEventSubscriptionClickListener(eventSubscriptionVO: EventSubscriptionEventVO) {
        viewModel.updateAllEventsScoreChanges()
        viewModel.onEventClick(eventSubscriptionVO.prefetchInfo)
        router.openScreen(
            EventPayload(
                eventId = eventSubscriptionVO.eventId,
                prefetchInfo = eventSubscriptionVO.prefetchInfo,
            )
        )
    }

    /**
     * The populars action sends the user to the top screen. Any other action retries by fetching
     * again.
     */
    internal fun onRetryClickListener(problemStateVO: ProblemStateVO) {
        if (problemStateVO.action == EventSubscriptionProblemStateAction.ACTION_POPULARS) {
            router.openScreen(TopPayload())
        } else {
            viewModel.fetch()
        }
    }

    /**
     * Intentionally empty. Tournament headers do nothing when clicked here.
     */
    internal fun onTournamentClicked(tournamentId: Int) {
        //no action
    }

    /**
     * Callback given to the subscription dialog. It forwards the subscription and the notification
     * choice unchanged.
     */
    internal fun subscribeToEvent(subscription: EventSubscription, shouldShowNotification: Boolean) {
        viewModel.subscribeToEvent(subscription, shouldShowNotification)
    }

    /**
     * Quote taps from any quote group go to the view model's selection.
     */
    internal fun onQuoteClickListener(quote: Quote) {
        viewModel.selectQuote(quote)
    }

    /**
     * Delegates to the agent that was set up in createUi.
     */
    private fun handleBonusRestriction(restrictionInfo: RestrictionWidgetInfo) {
        restrictionAgent.handleRestriction(restrictionInfo)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after the view is torn down, passing any pending single bet on to the coupon.
        viewModel.flushSingleBetToCoupon()
    }

    /**
     * Valid only after createUi has built the delegate.
     */
    override fun addControlsHeightChangeListener(listener: (height: Int) -> Unit) {
        unauthorizedControlsViewDelegate.addControlsHeightChangeListener(listener)
    }

    /**
     * Removes a listener earlier added through the same delegate.
     */
    override fun removeControlsHeightChangeListener(listener: (height: Int) -> Unit) {
        unauthorizedControlsViewDelegate.removeControlsHeightChangeListener(listener)
    }

    fun resetFragmentToInitialPosition() {
        // Posted so that it runs after pending layout. stopScroll halts any fling first, so the
        // fling cannot override the smooth scroll back to the first item.
        recyclerView.post {
            recyclerView.stopScroll()
            recyclerView.smoothScrollToPosition(0)
        }
    }

    //region score change

    private val onAnimationEndCallback = ScoreChangeOnAnimationEndCallback {
        // Initialized during construction, before createUi, so event models receive a non-null
        // callback. At the end of an animation, the callback asks the view model to update score
        // changes for that event's id.
        viewModel.updateEventWithIdScoreChanges(it)
    }

    //endregion score change
}
