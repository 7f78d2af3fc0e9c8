/*
 * Turns the bet use case's reactive state into LiveData view objects for a betting bottom sheet,
 * and forwards each user action back to that use case. The constructor starts subscriptions to
 * session, locale and state-stream sources that last as long as the delegate. Each emission of the
 * combined state streams first clears the per-mode subscriptions, then rebuilds them for the
 * active mode (single, coupon or fast bet), so subscriptions for a previous state stop before new
 * ones start. The inner subscriptions run on the computation scheduler and write through
 * postValue. Action requests from the use case reach betStateAction through a main-thread Handler,
 * and user commands subscribe the use case's Completable and tie it to the scope's
 * onClearDisposables.
 */
package com.meldalor.betting.impl.ui.delegate

import android.os.Handler
import android.os.Looper

import androidx.lifecycle.MutableLiveData

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Some
import com.solrerix.core.common.data.Tuple6
import com.solrerix.core.common.ext.combineLatest
import com.solrerix.core.common.ext.filterSome
import com.solrerix.core.common.ext.toOptional
import com.meldalor.betting.api.domain.controller.IBetPreferencesController
import com.meldalor.betting.api.domain.data.BetState
import com.meldalor.betting.api.domain.data.BetStateStreams
import com.meldalor.betting.api.domain.data.CarouselItemPayload
import com.meldalor.betting.api.domain.usecase.BetStateAction
import com.meldalor.betting.api.domain.usecase.IBetUC
import com.meldalor.betting.commons.ui.vo.BetBottomSheetStateVO
import com.meldalor.betting.commons.ui.vo.BetCarouselStateVO
import com.meldalor.betting.commons.ui.vo.BetInputStateVO
import com.meldalor.betting.commons.ui.vo.CarouselItemVO
import com.meldalor.betting.commons.ui.vo.CouponBetInfoStateVO
import com.meldalor.betting.commons.ui.vo.CouponModeBarStateVO
import com.meldalor.betting.commons.ui.vo.CouponRestrictionVO
import com.meldalor.betting.commons.ui.vo.CouponStateVO
import com.meldalor.betting.commons.ui.vo.FastBetBarState
import com.meldalor.betting.commons.ui.vo.GoldBetRestrictionVO
import com.meldalor.betting.commons.ui.vo.MakeDepositStateVO
import com.meldalor.betting.commons.ui.vo.PostBetSubscriptionStateVO
import com.meldalor.betting.commons.ui.vo.SingleBetInfoStateVO
import com.meldalor.betting.impl.ui.mapper.BetInputStateBundle
import com.meldalor.betting.impl.ui.mapper.BetStateMapper
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.data.EventSubscriptionType
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.api.domain.CompositeQuoteID
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.api.ui.theme.IThemeManager
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.AccumulatingSingleLiveEvent
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.commons.domain.uc.ISystemAppSettingsUC
import com.meldalor.core.commons.ui.delegate.BaseVMDelegate
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.core.quotes.api.domain.ApplyQuotesChangesType
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.coupon.api.domain.data.BetSettingsState
import com.meldalor.coupon.api.domain.data.BetType
import com.meldalor.feature.systempush.api.delegate.ISystemPushSettingsDialogVMDelegate
import com.meldalor.restrictions.api.fon.domain.data.RestrictionWidgetInfo
import com.meldalor.subscription.api.domain.usecase.IEventSubscriptionUC
import com.meldalor.tax.api.domain.ui.mapper.ITaxInfoStateMapper

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function5
import io.reactivex.functions.Function6
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo

import java.math.BigDecimal

/**
 * Extends BaseVMDelegate with the scheduler and scope providers. It implements
 * ISystemPushSettingsDialogVMDelegate by forwarding to the injected
 * systemPushSettingsDialogVMDelegate, which is the same instance that subscribeToEvent and
 * subscribeToCoupon ask to show the push settings dialog. The init block subscribes the injected
 * use case and watchers at construction time, so they must be ready by then.
 */
open class BottomSheetBetVMDelegate constructor(
    val betUC: IBetUC,
    override val clock: IClock,
    protected val sessionWatcher: ISessionController.Watcher,
    protected val betPreferencesWatcher: IBetPreferencesController.Watcher,
    protected val currencyFormatter: ICurrencyFormatter,
    protected val dateFormatFactory: IDateFormatFactory,
    protected val contentRepository: IContentRepositoryRx,
    private val taxInfoStateMapper: ITaxInfoStateMapper,
    private val localeManager: ILocaleManager,
    private val appFeatures: IAppFeatures,
    private val appMetaInfo: IAppMetaInfo,
    private val deviceInfo: IDeviceInfo,
    private val themeManager: IThemeManager,
    private val systemAppSettingsUC: ISystemAppSettingsUC,
    private val systemPushSettingsDialogVMDelegate: ISystemPushSettingsDialogVMDelegate,
    private val eventSubscriptionUC: IEventSubscriptionUC,
    schedulerProvider: ISchedulerProvider,
    scopesProvider: IScopesProvider
) : BaseVMDelegate(schedulerProvider, scopesProvider),
    ISystemPushSettingsDialogVMDelegate by systemPushSettingsDialogVMDelegate,
    IBottomSheetBetVMDelegate {

    /**
     * The Handler in the init block sets each requested action here as its own single-element
     * list, always on the main thread.
     */
    override val betStateAction = AccumulatingSingleLiveEvent<BetStateAction>()

    /**
     * Posted from a doOnNext on betUC.rxStateStreams placed before the combine, so it updates on
     * every state the use case emits, even before the sign-in and subscription-availability
     * sources have produced their first values.
     */
    override val currentState = MutableLiveData<BetState>()

    /**
     * Rebuilt by the subscribeTo overload of the active mode; the posted subtype (Single, Coupon
     * or FastBet) tells the view which mode is shown.
     */
    override val bottomSheetState = MutableLiveData<BetBottomSheetStateVO>()
    /**
     * Written only while the current streams object is ReadyForCoupon.
     */
    override val couponModeBarState = MutableLiveData<CouponModeBarStateVO>()
    /**
     * Reset to MakeDepositStateVO.Hidden when a ReadyForCoupon or ReadyForFastBet subscription
     * starts, then overwritten by the mode's rxMakeDepositState mapping once that stream emits.
     */
    override val makeDepositState = MutableLiveData<MakeDepositStateVO>()

    /**
     * Written by the single and fast bet modes; couponBetInfoState on the next line is written
     * only by the coupon mode.
     */
    override val singleBetInfoState = MutableLiveData<SingleBetInfoStateVO>()
    override val couponBetInfoState = MutableLiveData<CouponBetInfoStateVO>()

    /**
     * After each post, useBonusFreeBetInCarousel checks the same carousel state for a bonus free
     * bet to auto-select.
     */
    override val carouselState = MutableLiveData<BetCarouselStateVO>()

    /**
     * Holds only display states. handleInputBundle routes error-like input states to the one-shot
     * events below instead, so inputState keeps its last display state when one of those arrives.
     */
    override val inputState = MutableLiveData<BetInputStateVO>()

    /**
     * Written only while the current streams object is ReadyForFastBet.
     */
    override val fastBetIndicatorState = MutableLiveData<FastBetBarState>()

    /**
     * Posted from every input bundle, whichever branch handleInputBundle takes for the input
     * state.
     */
    override val bonusRestrictionInfo = MutableLiveData<RestrictionWidgetInfo>()

    override val couponState = MutableLiveData<CouponStateVO>()

    /**
     * Every mode posts only non-null post-bet states here, so the last value stays after the
     * post-bet state becomes empty.
     */
    override val postBetSubscriptionState = MutableLiveData<PostBetSubscriptionStateVO>()

    /**
     * Starts as true and changes only through setCouponModeBarCanBeVisibleAccordingToContainer.
     */
    override val couponModeBarCanBeVisibleAccordingToContainer = MutableLiveData<Boolean>(true)

    /**
     * Mirrors the active mode's rxBetSettingsState. Unlike the other LiveData fields it is
     * declared here rather than as an interface override.
     */
    val betSettings = MutableLiveData<BetSettingsState?>()

    /**
     * Evaluated once at construction and exposed as is.
     */
    override val useBettingTermsV2 = appFeatures.useBettingTermsV2

    /**
     * One-shot events for the input states that handleInputBundle sends away from inputState.
     */
    override val stakeOutOfLimitsEvent = SingleLiveEvent<BetInputStateVO.StakeOutOfLimits>()
    override val insufficientFundsEvent = SingleLiveEvent<BetInputStateVO.InsufficientFunds>()
    override val betErrorEvent = SingleLiveEvent<BetInputStateVO.BetError>()

    init {
        // Holds the subscriptions of the current mode. It is cleared, not disposed, on each state
        // emission: a cleared CompositeDisposable still accepts new disposables for the next mode,
        // while a disposed one would dispose them at once.
        val internalDisposable = CompositeDisposable()
        // On every sign-out event, the free bet chosen for use is cleared through the use case.
        sessionWatcher.rxSignOutEvent.flatMapCompletable {
            betUC.clearFreBetForUse()
        }.subscribe()
            .addTo(scopesProvider.onClearDisposables)

        // rx locale switch
        localeManager.rxLocale
            .distinctUntilChanged()
            .subscribe { manuallyUpdateCoupon() }
            .addTo(scopesProvider.onClearDisposables)

        // distinctUntilChanged passes the first sign-in value and then only real changes, so each
        // login or logout sends exactly one pre-expanded notification to the use case.
        sessionWatcher.rxIsSignedIn
            .distinctUntilChanged()
            .flatMapCompletable { betUC.notifyOnBottomSheetPreExpanded() }
            .subscribeInternal()
            .addTo(scopesProvider.onClearDisposables)


        // Started once here and kept for the delegate's lifetime, independent of the per-mode
        // subscriptions below.
        betUC.createStateEventsStream().subscribeInternal()
            .addTo(scopesProvider.onClearDisposables)

        // A change in the state streams, the sign-in status or full-subscription availability
        // tears down and rebuilds all per-mode subscriptions. That is how the isSignedIn and
        // isFullSubscriptionAvailable values passed to subscribeTo stay current. combineLatest
        // emits only after all three sources have emitted once, so no mode is subscribed before
        // that.
        Observables.combineLatest(
            betUC.rxStateStreams.doOnNext { currentState.postValue(it.state) },
            sessionWatcher.rxIsSignedIn,
            eventSubscriptionUC.rxIsFullSubscriptionAvailable
        ) { streams, isSignedIn, isFullSubscriptionAvailable ->
            Triple(streams, isSignedIn, isFullSubscriptionAvailable)
        }
            .doFinally { internalDisposable.clear() }
            .subscribeOn(schedulerProvider.computationScheduler)
            .subscribe { (streams, isSignedIn, isFullSubscriptionAvailable) ->
                internalDisposable.clear()
                // The ReadyFor checks are separate ifs, not when branches, so one streams object
                // can start a ReadyFor subscription and a mode subscription from the same
                // emission. The ReadyFor subscription is set up first.
                if (streams is BetStateStreams.ReadyForCoupon) {
                    subscribeTo(streams, internalDisposable)
                }
                if (streams is BetStateStreams.ReadyForFastBet) {
                    subscribeTo(streams, isSignedIn, internalDisposable)
                }
                // A subtype matched by none of these branches starts no mode subscription.
                // Together with the clear above, the mode-specific LiveData then stop updating and
                // keep their last values.
                when (streams) {
                    is BetStateStreams.Single -> {
                        subscribeTo(streams, isSignedIn, internalDisposable, isFullSubscriptionAvailable)
                    }
                    is BetStateStreams.Coupon -> {
                        subscribeTo(streams, isSignedIn, internalDisposable, isFullSubscriptionAvailable)
                    }
                    is BetStateStreams.FastBet -> {
                        subscribeTo(streams, internalDisposable, isFullSubscriptionAvailable)
                    }
                    else -> Unit
                }
            }
            .addTo(scopesProvider.onClearDisposables)

        // actions are delivered on the main thread so that none of them is dropped
        val uiHandler = Handler(Looper.getMainLooper())
        // Whatever thread calls the listener, posting through the main-looper Handler lets
        // betStateAction.value be assigned once per action. LiveData permits setting value only on
        // the main thread.
        betUC.setOnActionsRequestedListener { actions ->
            uiHandler.post { actions.forEach { betStateAction.value = listOf(it) } }
        }
    }

    /**
     * Returned unsubscribed. subscribeOn moves the use case's upstream subscription to the IO
     * scheduler only when the caller subscribes.
     */
    override fun createCouponTrackingStream(): Completable {
        return betUC.createCouponTrackingStream()
            .subscribeOn(schedulerProvider.ioScheduler)
    }

    /**
     * Same pattern as createCouponTrackingStream, here for coupon auto-updates; the caller owns
     * the subscription.
     */
    override fun createCouponAutoupdatesStream(): Completable {
        return betUC.createCouponAutoupdatesStream()
            .subscribeOn(schedulerProvider.ioScheduler)
    }

    /**
     * A user selection clears any bonus free bet marked for use before selecting. The auto-select
     * path in useBonusFreeBetInCarousel passes false instead.
     */
    override fun selectCarouselItem(carouselItem: CarouselItemPayload) {
        selectCarouselItemInternal(
            carouselItem,
            true
        )
    }

    /**
     * Like the other commands below, the use case's Completable is added to onClearDisposables
     * rather than to the per-mode container, so a mode change does not dispose a command that is
     * still running.
     */
    override fun flushSingleBetToCoupon() {
        betUC.flushSingleBetToCoupon().subscribeInternal()
            .addTo(scopesProvider.onClearDisposables)
    }

    /**
     * Also triggered from init on every change of sign-in status, not only by the view.
     */
    override fun notifyOnBottomSheetPreExpanded() {
        betUC.notifyOnBottomSheetPreExpanded().subscribeInternal()
            .addTo(scopesProvider.onClearDisposables)
    }

    override fun notifyOnBottomSheetHidden() {
        betUC.notifyOnBottomSheetHidden().subscribeInternal()
            .addTo(scopesProvider.onClearDisposables)
    }

    override fun notifyOnStakeChange(
        value: BigDecimal?,
        isRestoredFromSavedState: Boolean,
        isSetProgrammatically: Boolean
    ) {
        // Programmatic stake updates are ignored, so only user edits reach the use case, including
        // edits restored from saved state. For example, isSetProgrammatically = true returns
        // without a call whatever the value. The use case call is made directly, with nothing
        // subscribed.
        if (!isSetProgrammatically) {
            betUC.notifyOnManualStakeChange(value, isRestoredFromSavedState)
        }
    }

    override fun proceedToCoupon() {
        betUC.proceedToCoupon().subscribeInternal()
            .addTo(scopesProvider.onClearDisposables)
    }

    override fun acceptAllChanges() {
        betUC.acceptAllChanges().subscribeInternal()
            .addTo(scopesProvider.onClearDisposables)
    }

    override fun clearAllBlockedQuotes() {
        betUC.clearAllBlockedQuotes().subscribeInternal()
            .addTo(scopesProvider.onClearDisposables)
    }

    override fun clearAllRemovedQuotes() {
        betUC.clearAllRemovedQuotes().subscribeInternal()
            .addTo(scopesProvider.onClearDisposables)
    }

    /**
     * Also called by the locale subscription in init. requestRestrictionFreeCoupon below makes the
     * same request with the flag set to true.
     */
    override fun manuallyUpdateCoupon() {
        betUC.requestCouponUpdate(requestRestrictionFreeCoupon = false)
            .subscribeInternal()
            .addTo(scopesProvider.onClearDisposables)
    }

    override fun requestRestrictionFreeCoupon() {
        betUC.requestCouponUpdate(requestRestrictionFreeCoupon = true)
            .subscribeInternal()
            .addTo(scopesProvider.onClearDisposables)
    }

    override fun clearCoupon() {
        betUC.clearCoupon().subscribeInternal()
            .addTo(scopesProvider.onClearDisposables)
    }

    override fun buildCouponFromUrlSegment(couponSegment: String, shouldBeReplaced: Boolean) {
        betUC.buildCouponFromUrlSegment(couponSegment, shouldBeReplaced)
            .subscribeInternal()
            .addTo(scopesProvider.onClearDisposables)
    }

    /**
     * Accepts the change of one quote only; acceptAllChanges covers every changed quote in one
     * call.
     */
    override fun acceptChanges(id: CompositeQuoteID) {
        betUC.acceptSingleChange(id).subscribeInternal()
            .addTo(scopesProvider.onClearDisposables)
    }

    /**
     * Selecting a coupon item means switching the bet type to a single bet on that quote.
     */
    override fun selectCouponItem(id: CompositeQuoteID) {
        selectBetType(BetType.Single(id))
    }

    /**
     * The integer goes into BetType.System without a range check here.
     */
    override fun selectSystemType(systemType: Int) {
        selectBetType(BetType.System(systemType))
    }

    override fun selectBetType(betType: BetType) {
        betUC.selectBetType(betType).subscribeInternal()
            .addTo(scopesProvider.onClearDisposables)
    }

    override fun removeCouponItem(id: CompositeQuoteID) {
        betUC.removeCouponItemFromCart(id).subscribeInternal()
            .addTo(scopesProvider.onClearDisposables)
    }

    override fun placeBet() {
        betUC.placeBet().subscribeInternal()
            .addTo(scopesProvider.onClearDisposables)
    }

    /**
     * A null stake is passed to the use case as is.
     */
    override fun placeFastBet(value: BigDecimal?) {
        betUC.placeFastBet(value).subscribeInternal()
            .addTo(scopesProvider.onClearDisposables)
    }

    override fun setCouponModeBarCanBeVisibleAccordingToContainer(canBeVisible: Boolean) {
        // Uses value rather than postValue, so this must be called on the main thread, as LiveData
        // requires for setValue.
        couponModeBarCanBeVisibleAccordingToContainer.value = canBeVisible
    }

    override fun acknowledgeBetResult(isSuccess: Boolean) {
        betUC.acknowledgeBetResult(isSuccess).subscribeInternal()
            .addTo(scopesProvider.onClearDisposables)
    }

    override fun subscribeToEvent(
        subscriptionType: EventSubscriptionType,
        shouldSubscribe: Boolean
    ) {
        // The request is blocked only when all three conditions hold: the user asks to subscribe,
        // system notifications are off, and the type is remote. The use case then receives
        // shouldSubscribe = false with isSubscriptionBlocked = true, and the push settings dialog
        // is requested. For example, a remote unsubscribe (shouldSubscribe = false) goes to the
        // else branch even with notifications off.
        if (shouldSubscribe && !systemAppSettingsUC.readAreNotificationsEnabled() &&
            subscriptionType.isRemoteSubscription
        ) {
            betUC.subscribeToEvent(
                subscriptionType,
                shouldSubscribe = false,
                isSubscriptionBlocked = true,
            )
                .subscribeInternal()
                .addTo(scopesProvider.onClearDisposables)
            systemPushSettingsDialogVMDelegate.sendShowSystemPushSettingsDialogEvent()
        } else {
            // Forwarded unchanged with isSubscriptionBlocked = false. This includes non-remote
            // types while notifications are off.
            betUC.subscribeToEvent(subscriptionType, shouldSubscribe, false)
                .subscribeInternal()
                .addTo(scopesProvider.onClearDisposables)
        }
    }

    override fun subscribeToCoupon(shouldSubscribe: Boolean) {
        // Same rule as subscribeToEvent but without the remote-type check: any subscribe request
        // made while notifications are off is blocked and triggers the dialog.
        if (shouldSubscribe && !systemAppSettingsUC.readAreNotificationsEnabled()) {
            betUC.subscribeToCoupon(shouldSubscribe = false, isSubscriptionBlocked = true)
                .subscribeInternal()
                .addTo(scopesProvider.onClearDisposables)
            systemPushSettingsDialogVMDelegate.sendShowSystemPushSettingsDialogEvent()
        } else {
            betUC.subscribeToCoupon(shouldSubscribe, false).subscribeInternal()
                .addTo(scopesProvider.onClearDisposables)
        }
    }

    override fun overrideApplyChangesType(setting: ApplyQuotesChangesType?) {
        betUC.overrideApplyChangesType(setting)
            .subscribeInternal()
            .addTo(scopesProvider.onClearDisposables)
    }

    override fun useFreeBet(freeBetId: String?) {
        // Calls the use case directly; unlike the neighbouring commands, nothing is subscribed or
        // added to a disposable container here.
        betUC.useBonusFreeBet(freeBetId)
    }

    override fun closeComboAlert() {
        betUC.closeComboAlert().subscribeInternal()
            .addTo(scopesProvider.onClearDisposables)
    }

    private fun selectCarouselItemInternal(
        carouselItem: CarouselItemPayload,
        removeSelectedBonusFreeBet: Boolean
    ) {
        // When removeSelectedBonusFreeBet is true, useBonusFreeBet(null) is called first. The
        // auto-select path passes false so it does not replace the id it has just matched.
        if (removeSelectedBonusFreeBet) {
            betUC.useBonusFreeBet(null)
        }
        betUC.selectCarouselItem(carouselItem)
            .subscribeInternal()
            .addTo(scopesProvider.onClearDisposables)
    }

    /**
     * Single-bet mode. Every subscription goes into disposables, so the next state emission stops
     * them all. isSignedIn and isFullSubscriptionAvailable are fixed for these subscriptions and
     * change only through a resubscribe.
     */
    private fun subscribeTo(
        streams: BetStateStreams.Single,
        isSignedIn: Boolean,
        disposables: CompositeDisposable,
        isFullSubscriptionAvailable: Boolean
    ) {
        // The bottom sheet is rebuilt whenever any of the five inputs emits, once all of them have
        // emitted at least once.
        subscribeInternal(
            Observables.combineLatest(
                streams.rxCouponRestriction,
                streams.rxGoldBetRestriction,
                streams.rxPostBetSubscriptionState.map { stateOpt ->
                    BetStateMapper.map(stateOpt.toNullable(), appFeatures).toOptional()
                },
                streams.rxBetInputState.filter {
                    // Only shown input states pass, so the alert follows the last shown state, and
                    // a later state that is not shown does not clear it. startWith(None) lets the
                    // combine emit before any shown state arrives.
                    it.isBetInputShown()
                }.map {
                    it.toBetInputOptional()
                }.startWith(None),
                streams.rxComboBetAlertIsVisible
            )
        ) { (couponOptional, goldBetOptional, postBetOptional, betInputOptional, isComboAlertVisible) ->
            val postBetState = postBetOptional.toNullable()
            // Only decides whether a bet alert is mapped; the input state's content itself is not
            // used for the alert.
            val actionRequired = betInputOptional.toNullable()
            if (postBetState == null) {
                // Outside the post-bet state, the coupon restriction appears only when
                // restrictionFreeRequired is set. The combo alert's help center entry comes from
                // the first of three content aliases, tried in order, that returns non-null. If
                // all three return null, null is passed.
                bottomSheetState.postValue(
                    BetBottomSheetStateVO.Single(
                        isSignedIn = isSignedIn,
                        isFullSubscriptionAvailable = isFullSubscriptionAvailable,
                        isInPostBetSubscriptionState = false,
                        couponRestrictionVO = couponOptional.toNullable()
                            ?.takeIf { it.restrictionFreeRequired }
                            ?.let {
                                // isCoupon = false marks restrictions shown for a single bet; the
                                // coupon mode passes true.
                                CouponRestrictionVO.create(
                                    restriction = it,
                                    isCoupon = false
                                )
                            },
                        goldBetRestriction = goldBetOptional.toNullable()?.let {
                            GoldBetRestrictionVO.create(
                                restriction = it,
                                isCoupon = false
                            )
                        },
                        betAlertVO = if (actionRequired == null) null else BetStateMapper.mapBetAlert(appFeatures),
                        comboBetAlert = BetStateMapper.mapComboBetAlert(
                            comboBetAlertIsVisible = isComboAlertVisible,
                            helpCenterPostEntry = contentRepository.getPreparedEntryByAlias(
                                alias = "coupon.comboFactors.helpCenterUrl",
                                className = "Content.Setting",
                            ) ?: contentRepository.getPreparedEntryByAlias(
                                alias = "coupon.comboFactors.helpCenterAlias",
                                className = "Content.Setting",
                            ) ?: contentRepository.getPreparedEntryByAlias(
                                alias = "coupon.comboFactors.helpCenterArticleAlias",
                                className = "Content.Setting",

                                ),
                            siteBaseUrl = appFeatures.siteBaseUrl,
                            deviceInfo = deviceInfo,
                            themeID = themeManager.themeId,
                        )
                    )
                )
            } else {
                // In the post-bet state both restriction fields are null and only the alerts
                // remain. postBetSubscriptionState itself is posted by the separate subscription
                // below, not here.
                bottomSheetState.postValue(
                    BetBottomSheetStateVO.Single(
                        isSignedIn = isSignedIn,
                        isFullSubscriptionAvailable = isFullSubscriptionAvailable,
                        isInPostBetSubscriptionState = true,
                        couponRestrictionVO = null,
                        goldBetRestriction = null,
                        betAlertVO = if (actionRequired == null) null else BetStateMapper.mapBetAlert(appFeatures),
                        comboBetAlert = BetStateMapper.mapComboBetAlert(
                            comboBetAlertIsVisible = isComboAlertVisible,
                            helpCenterPostEntry = contentRepository.getPreparedEntryByAlias(
                                alias = "coupon.comboFactors.helpCenterUrl",
                                className = "Content.Setting",
                            ) ?: contentRepository.getPreparedEntryByAlias(
                                alias = "coupon.comboFactors.helpCenterAlias",
                                className = "Content.Setting",
                            ) ?: contentRepository.getPreparedEntryByAlias(
                                alias = "coupon.comboFactors.helpCenterArticleAlias",
                                className = "Content.Setting",

                                ),
                            siteBaseUrl = appFeatures.siteBaseUrl,
                            deviceInfo = deviceInfo,
                            themeID = themeManager.themeId,
                        )
                    )
                )
            }

        }.addTo(disposables)

        // Posts only Some values, so the last post-bet state stays in place after the stream
        // switches to an empty value.
        subscribeInternal(
            streams.rxPostBetSubscriptionState.map { stateOpt ->
                BetStateMapper.map(stateOpt.toNullable(), appFeatures).toOptional()
            }
        ) {
            if (it is Some) postBetSubscriptionState.postValue(it.value)
        }.addTo(disposables)

        // Feeds betSettings for as long as single mode is active.
        subscribeInternal(streams.rxBetSettingsState) {
            betSettings.postValue(it)
        }.addTo(disposables)

        // Maps the deposit prompt with the currency formatter, replacing the Hidden value that a
        // ReadyFor subscription may have posted.
        subscribeInternal(
            streams.rxMakeDepositState.map {
                BetStateMapper.map(it, currencyFormatter)
            }
        ) {
            makeDepositState.postValue(it)
        }.addTo(disposables)

        // isApplyBetChangeSettingDisabled is true only when a process status exists and is not
        // terminal. With no status, null == false gives false; with a non-terminal status, false
        // == false gives true. filterSome drops empty mapping results, so the previously posted
        // info state stays.
        subscribeInternal(
            Observable.combineLatest(
                streams.rxSingleBetInfoState,
                streams.rxBetSettingsState,
                streams.rxBetInputState,
                streams.rxBetProcessStatus,
                streams.rxCouponRestriction,
                Function5 { singleBetInfoState, betSettings, betInputState, betPlaceStatus, couponRestriction ->
                    BetStateMapper.map(
                        singleBetInfoState,
                        couponRestriction.toNullable(),
                        BetStateMapper.isBetDisabled(betInputState, withSuccess = false),
                        dateFormatFactory,
                        betSettings,
                        isApplyBetChangeSettingDisabled = betPlaceStatus.toNullable()?.isTerminal == false,
                        shouldShowApplyChangesSetting = isSignedIn
                    ).toOptional()
                }
            ).filterSome()
        ) {
            singleBetInfoState.postValue(it)
        }.addTo(disposables)

        subscribeInternal(streams.rxCarouselState.map {
            BetStateMapper.map(it, currencyFormatter, appFeatures)
        }) {
            carouselState.postValue(it)
            // The carousel state is posted before this check, and the check reads the same mapped
            // value.
            useBonusFreeBetInCarousel(it)
        }.addTo(disposables)

        // isFastBet = false here; the fast bet mode maps the same input state with true.
        subscribeInternal(streams.rxBetInputState.map {
            BetStateMapper.map(
                inputState = it,
                currencyFormatter = currencyFormatter,
                taxInfoStateMapper = taxInfoStateMapper,
                isFastBet = false,
                appMetaInfo = appMetaInfo,
                appFeatures = appFeatures
            )
        }) {
            handleInputBundle(it)
        }.addTo(disposables)

    }

    /**
     * Routes one mapped input state. Stake-out-of-limits, insufficient funds and bet errors become
     * one-shot events; the six listed display states go to inputState; any other subtype is
     * ignored. Because postValue hands values to the main thread, two values posted to the same
     * LiveData before the main thread runs deliver only the last one.
     */
    private fun handleInputBundle(bundle: BetInputStateBundle) {
        when (val betInputStateVO = bundle.betInputStateVO) {
            is BetInputStateVO.StakeOutOfLimits -> {
                stakeOutOfLimitsEvent.postValue(betInputStateVO)
            }

            is BetInputStateVO.InsufficientFunds -> {
                insufficientFundsEvent.postValue(betInputStateVO)
            }

            is BetInputStateVO.BetError -> {
                betErrorEvent.postValue(betInputStateVO)
            }

            is BetInputStateVO.Input,
            is BetInputStateVO.InputAndSubmitDisallowed,
            is BetInputStateVO.ActionRequired,
            is BetInputStateVO.BetInProgress,
            is BetInputStateVO.BetSuccess,
            is BetInputStateVO.BetFailure -> {
                inputState.postValue(betInputStateVO)
            }

            else -> Unit
        }
        // Posted after the routing, for every bundle and every branch.
        bonusRestrictionInfo.postValue(bundle.restrictionWidgetInfo)
    }

    //auto-select an item in a carousel if a bonus free bet id is marked for use
    private fun useBonusFreeBetInCarousel(carouselStateVO: BetCarouselStateVO) {
        // Returns early when no bonus free bet is marked for use.
        val userFreeBetId = betUC.getBonusFreeBetIdForUse() ?: return
        // Only bonus bet stakes are searched, and the first one whose bonus bet id equals the
        // marked id is taken.
        val matchingBonusBet = carouselStateVO.items
            .filterIsInstance(CarouselItemVO.Stake.BonusBet::class.java)
            .find { it.payload.bonusBet.id == userFreeBetId }
        // An item that is already selected triggers no request, so repeated carousel states that
        // already show it selected cause no repeated selections.
        if (matchingBonusBet != null && !matchingBonusBet.isSelected) {
            selectCarouselItemInternal(
                matchingBonusBet.payload,
                removeSelectedBonusFreeBet = false
            )
        }
    }

    /**
     * When the streams object is ReadyForCoupon, this runs before any mode overload from the same
     * emission.
     */
    private fun subscribeTo(
        streams: BetStateStreams.ReadyForCoupon,
        disposables: CompositeDisposable
    ) {
        subscribeInternal(streams.rxCouponModeBarState.map {
            // The mapper must return non-null for each mode bar state. The !! turns a null into an
            // exception inside map, which the error callback of subscribeInternal prints, and that
            // ends this subscription.
            BetStateMapper.map(couponModeBarState = it, appFeatures = appFeatures)!!
        }) {
            couponModeBarState.postValue(it)
        }.addTo(disposables)

        // Posted synchronously when the subscription starts, so the deposit prompt stays hidden
        // until a mode's rxMakeDepositState subscription, running on the computation scheduler,
        // posts a value.
        makeDepositState.postValue(MakeDepositStateVO.Hidden)
    }

    /**
     * Coupon mode. Unlike single mode, the bottom sheet inputs are mapped to view objects inside
     * the combiner and packed into a Tuple6, and the subscriber only chooses between the two
     * states and posts.
     */
    private fun subscribeTo(
        streams: BetStateStreams.Coupon,
        isSignedIn: Boolean,
        disposables: CompositeDisposable,
        isFullSubscriptionAvailable: Boolean
    ) {
        // Six inputs: carousel visibility, combo alert visibility, coupon restrictions, gold bet
        // restriction, post-bet state and the last shown input state.
        subscribeInternal(
            Observables.combineLatest(
                streams.rxCarouselIsVisible,
                streams.rxComboBetAlertIsVisible,
                streams.rxCouponRestrictions,
                streams.rxGoldBetRestriction,
                streams.rxPostBetSubscriptionState,
                streams.rxBetInputState.filter {
                    // Same filter and startWith(None) as single mode: the alert tracks the last
                    // shown input state and the combine can emit before one exists.
                    it.isBetInputShown()
                }.map {
                    it.toBetInputOptional()
                }.startWith(None)
            ) { carouselIsVisible, isComboAlertVisible, restrictionVO, goldBetRestrictionVO, postBetSubscriptionState, inputState ->
                Tuple6(
                    carouselIsVisible,
                    restrictionVO.toNullable()
                        ?.takeIf { it.restrictionFreeRequired }
                        ?.let {
                            // isCoupon = true, and as in single mode the restriction is created
                            // only when restrictionFreeRequired is set.
                            CouponRestrictionVO.create(
                                restriction = it,
                                isCoupon = true
                            )
                        },
                    goldBetRestrictionVO.toNullable()?.let {
                        GoldBetRestrictionVO.create(
                            restriction = it,
                            isCoupon = true
                        )
                    },
                    BetStateMapper.map(postBetSubscriptionState.toNullable(), appFeatures),
                    if (inputState.toNullable() == null) null else BetStateMapper.mapBetAlert(appFeatures),
                    BetStateMapper.mapComboBetAlert(
                        comboBetAlertIsVisible = isComboAlertVisible,
                        helpCenterPostEntry = contentRepository.getPreparedEntryByAlias(
                            alias = "coupon.comboFactors.helpCenterUrl",
                            className = "Content.Setting",
                        ) ?: contentRepository.getPreparedEntryByAlias(
                            alias = "coupon.comboFactors.helpCenterAlias",
                            className = "Content.Setting",
                        ) ?: contentRepository.getPreparedEntryByAlias(
                            alias = "coupon.comboFactors.helpCenterArticleAlias",
                            className = "Content.Setting",
                        ),
                        siteBaseUrl = appFeatures.siteBaseUrl,
                        deviceInfo = deviceInfo,
                        themeID = themeManager.themeId,
                    )
                )
            }
        ) { (carouselIsVisible, couponRestrictionVO, goldBetRestrictionVO, postBetSubState, betAlertVO, comboAlertVO) ->
            if (postBetSubState == null) {
                // Restrictions mapped in the combiner are shown only outside the post-bet state.
                bottomSheetState.postValue(
                    BetBottomSheetStateVO.Coupon(
                        isSignedIn = isSignedIn,
                        isFullSubscriptionAvailable = isFullSubscriptionAvailable,
                        isInPostBetSubscriptionState = false,
                        couponRestrictionVO = couponRestrictionVO,
                        goldBetRestriction = goldBetRestrictionVO,
                        carouselIsVisible = carouselIsVisible,
                        betAlertVO = betAlertVO,
                        comboAlert = comboAlertVO,
                    )
                )
            } else {
                // In coupon mode the non-null post-bet state is posted here, alongside the bottom
                // sheet, rather than by a separate subscription.
                postBetSubscriptionState.postValue(postBetSubState)

                bottomSheetState.postValue(
                    BetBottomSheetStateVO.Coupon(
                        isSignedIn = isSignedIn,
                        isFullSubscriptionAvailable = isFullSubscriptionAvailable,
                        isInPostBetSubscriptionState = true,
                        couponRestrictionVO = null,
                        goldBetRestriction = null,
                        carouselIsVisible = carouselIsVisible,
                        betAlertVO = betAlertVO,
                        comboAlert = comboAlertVO,
                    )
                )
            }
        }.addTo(disposables)

        subscribeInternal(streams.rxBetSettingsState) {
            betSettings.postValue(it)
        }.addTo(disposables)

        subscribeInternal(
            streams.rxMakeDepositState.map {
                BetStateMapper.map(it, currencyFormatter)
            }
        ) {
            makeDepositState.postValue(it)
        }.addTo(disposables)

        // Coupon state uses the same five-way pattern as the single-bet info, but the mapping
        // result is posted without filterSome. The same non-terminal-status rule sets
        // isApplyBetChangeSettingDisabled.
        subscribeInternal(
            Observable.combineLatest(
                streams.rxCouponState,
                streams.rxBetSettingsState,
                streams.rxBetInputState,
                streams.rxBetProcessStatus,
                streams.rxCouponRestrictions,
                Function5 { couponStateVO, betSettings, betInputState, betPlaceStatus, couponRestriction ->
                    BetStateMapper.map(
                        couponStateVO,
                        couponRestriction.toNullable(),
                        dateFormatFactory,
                        betInputState,
                        isBetTypeDisabled = BetStateMapper.isBetDisabled(betInputState, withSuccess = false),
                        isApplyBetChangeSettingDisabled = betPlaceStatus.toNullable()?.isTerminal == false,
                        betSettings,
                        isSignedIn,
                    )
                }
            )
        ) {
            couponState.postValue(it)
        }.addTo(disposables)

        // The fourth mapper argument is the same check: true only for a present, non-terminal
        // process status.
        subscribeInternal(
            Observables.combineLatest(
                streams.rxCouponBetInfoState,
                streams.rxBetSettingsState,
                streams.rxBetInputState,
                streams.rxBetProcessStatus
            ) { couponBetInfoState, betSettings, betInputState, betPlaceStatus ->
                BetStateMapper.map(
                    couponBetInfoState,
                    BetStateMapper.isBetDisabled(betInputState, withSuccess = false),
                    betSettings,
                    betPlaceStatus.toNullable()?.isTerminal == false,
                    isSignedIn
                )
            }
        ) { couponBetInfoState.postValue(it) }
            .addTo(disposables)

        // Same carousel handling as single mode, including the bonus free bet auto-select.
        subscribeInternal(streams.rxCarouselState.map {
            BetStateMapper.map(it, currencyFormatter, appFeatures)
        }) {
            carouselState.postValue(it)
            useBonusFreeBetInCarousel(it)
        }.addTo(disposables)

        // Coupon inputs are mapped with isFastBet = false and routed by handleInputBundle.
        subscribeInternal(streams.rxBetInputState.map {
            BetStateMapper.map(
                inputState = it,
                currencyFormatter = currencyFormatter,
                taxInfoStateMapper = taxInfoStateMapper,
                isFastBet = false,
                appMetaInfo = appMetaInfo,
                appFeatures = appFeatures
            )
        }) {
            handleInputBundle(it)
        }.addTo(disposables)
    }

    /**
     * Runs for a ReadyForFastBet streams object before any mode overload from the same emission.
     */
    private fun subscribeTo(
        streams: BetStateStreams.ReadyForFastBet,
        isSignedIn: Boolean,
        disposables: CompositeDisposable
    ) {
        subscribeInternal(
            streams.rxFastBetIndicatorState.map {
                BetStateMapper.map(it, currencyFormatter, appFeatures)
            }
        ) {
            fastBetIndicatorState.postValue(it)
        }.addTo(disposables)

        // Same synchronous Hidden reset as the ReadyForCoupon overload.
        makeDepositState.postValue(MakeDepositStateVO.Hidden)
    }

    /**
     * Fast bet mode receives no isSignedIn parameter. The single-bet info below combines
     * sessionWatcher.rxIsSignedIn directly, and the FastBet bottom sheet carries neither sign-in
     * status nor a combo alert.
     */
    private fun subscribeTo(
        streams: BetStateStreams.FastBet,
        disposables: CompositeDisposable,
        isFullSubscriptionAvailable: Boolean
    ) {
        // Four inputs. Input states come from rxInputState, filtered to shown states with
        // startWith(None) as in the other modes.
        subscribeInternal(
            Observables.combineLatest(
                streams.rxCouponRestriction,
                streams.rxGoldBetRestriction,
                streams.rxPostBetSubscriptionState.map { stateOpt ->
                    BetStateMapper.map(stateOpt.toNullable(), appFeatures).toOptional()
                },
                streams.rxInputState.filter { betInputState -> betInputState.isBetInputShown() }
                    .map { it.toBetInputOptional() }
                    .startWith(None),
            )
        ) { (couponOptional, goldBetOptional, postBetOptional, betInputOptional) ->
            val postBetSubState = postBetOptional.toNullable()
            // Restrictions are shown only outside the post-bet state, using isCoupon = false as in
            // single mode.
            if (postBetSubState == null) {
                bottomSheetState.postValue(
                    BetBottomSheetStateVO.FastBet(
                        isFullSubscriptionAvailable = isFullSubscriptionAvailable,
                        isInPostBetSubscriptionState = false,
                        couponRestrictionVO = couponOptional.toNullable()
                            ?.takeIf { it.restrictionFreeRequired }
                            ?.let {
                                CouponRestrictionVO.create(
                                    restriction = it,
                                    isCoupon = false
                                )
                            },
                        goldBetRestrictionVO = goldBetOptional.toNullable()?.let {
                            GoldBetRestrictionVO.create(
                                restriction = it,
                                isCoupon = false
                            )
                        },
                        betAlertVO = if (betInputOptional.toNullable() == null) null else BetStateMapper.mapBetAlert(appFeatures),
                    )
                )
            } else {
                // The non-null post-bet state is posted here, as in coupon mode.
                postBetSubscriptionState.postValue(postBetSubState)

                bottomSheetState.postValue(
                    BetBottomSheetStateVO.FastBet(
                        isFullSubscriptionAvailable = isFullSubscriptionAvailable,
                        isInPostBetSubscriptionState = true,
                        couponRestrictionVO = null,
                        goldBetRestrictionVO = null,
                        betAlertVO = if (betInputOptional.toNullable() == null) null else BetStateMapper.mapBetAlert(appFeatures),
                    )
                )
            }

        }.addTo(disposables)

        subscribeInternal(streams.rxBetSettingsState) { betSettings.postValue(it) }
            .addTo(disposables)

        subscribeInternal(
            streams.rxMakeDepositState.map {
                BetStateMapper.map(it, currencyFormatter)
            }
        ) {
            makeDepositState.postValue(it)
        }.addTo(disposables)

        // Six inputs. The live sign-in status replaces the captured isSignedIn that single mode
        // uses, so a sign-in change updates this value inside the running subscription.
        subscribeInternal(
            Observable.combineLatest(
                sessionWatcher.rxIsSignedIn,
                streams.rxSingleBetInfoState,
                streams.rxBetSettingsState,
                streams.rxBetPlaceStatus,
                streams.rxInputState,
                streams.rxCouponRestriction,
                Function6 { isSignedIn, singleBetInfoState, betSettings, betPlaceStatus, betInputState, couponRestriction ->
                    BetStateMapper.map(
                        singleBetInfoState,
                        couponRestriction.toNullable(),
                        BetStateMapper.isBetDisabled(betInputState, withSuccess = false),
                        dateFormatFactory,
                        betSettings,
                        isApplyBetChangeSettingDisabled = betPlaceStatus.toNullable()?.isTerminal == false,
                        isSignedIn,
                    ).toOptional()
                }
            ).filterSome()
        ) {
            singleBetInfoState.postValue(it)
        }.addTo(disposables)

        subscribeInternal(streams.rxCarouselState.map {
            BetStateMapper.map(it, currencyFormatter, appFeatures)
        }) {
            carouselState.postValue(it)
            useBonusFreeBetInCarousel(it)
        }.addTo(disposables)

        // isFastBet = true is the only difference from the input mapping in the other modes.
        subscribeInternal(streams.rxInputState.map {
            BetStateMapper.map(
                inputState = it,
                currencyFormatter = currencyFormatter,
                taxInfoStateMapper = taxInfoStateMapper,
                isFastBet = true,
                appMetaInfo = appMetaInfo,
                appFeatures = appFeatures
            )
        }) {
            handleInputBundle(it)
        }.addTo(disposables)
    }

    /**
     * Shared subscriber for all per-mode streams. Upstream work is subscribed on the computation
     * scheduler, which is why the callbacks use postValue. An error is printed and ends only that
     * subscription, leaving the others running. Each caller adds the returned Disposable to the
     * per-mode container.
     */
    private fun <T : Any> subscribeInternal(
        observable: Observable<T>,
        onNext: (T) -> Unit
    ): Disposable = observable.subscribeOn(schedulerProvider.computationScheduler)
        .subscribe(
            { onNext(it) },
            { it.printStackTrace() }
        )
}
