/*
 * Coordinates the betting flow across three modes: a single-selection bet kept in
 * singleBetRepository, a multi-item coupon kept in cartRepository, and a fast bet placed straight
 * from a quote click. The constructor wires one shared bet-settings provider into three per-mode
 * use cases (single, coupon, fast) and into the providers that build each mode's UI streams.
 * IBetStateManager holds the current mode. Most public methods read its state when they are called
 * and forward to the matching use case, while the state-driven streams switch handlers each time
 * the state changes. createStateEventsStream turns repository item counts and fast-bet setting
 * changes into state-manager events, so it must be subscribed for selections to move the state
 * machine.
 */
package com.meldalor.betting.commons.domain.usecase

import com.solrerix.core.common.data.Optional
import com.meldalor.analytics.api.domain.ProductAnalyticEvent
import com.meldalor.analytics.api.domain.controller.IAnalyticsController
import com.meldalor.betting.api.domain.controller.IBetController
import com.meldalor.betting.api.domain.controller.IBetPreferencesController
import com.meldalor.betting.api.domain.data.BetPlaceStatus
import com.meldalor.betting.api.domain.data.BetStateStreams
import com.meldalor.betting.api.domain.data.CarouselItemPayload
import com.meldalor.betting.api.domain.usecase.BetStateAction
import com.meldalor.betting.api.domain.usecase.IBetUC
import com.meldalor.betting.api.domain.usecase.ICouponStateUC
import com.meldalor.betting.api.domain.usecase.adapter.ICouponItemUpdater
import com.meldalor.betting.api.domain.usecase.internal.provider.betsettings.IBetSettingsProvider
import com.meldalor.betting.api.domain.usecase.internal.usecase.regular.IFastBetStateUC
import com.meldalor.betting.api.domain.usecase.internal.usecase.regular.ISingleBetStateUC
import com.meldalor.betting.commons.domain.usecase.adapter.CouponItemUpdater
import com.meldalor.betting.commons.domain.usecase.internal.BetUcRxUtil
import com.meldalor.betting.commons.domain.usecase.internal.provider.betsettings.BetSettingsProvider
import com.meldalor.betting.commons.domain.usecase.internal.statestream.CouponBetStateStreamProvider
import com.meldalor.betting.commons.domain.usecase.internal.statestream.FastBetStateStreamProvider
import com.meldalor.betting.commons.domain.usecase.internal.statestream.ReadyForCouponStateStreamProvider
import com.meldalor.betting.commons.domain.usecase.internal.statestream.SingleBetStateStreamProvider
import com.meldalor.betting.commons.domain.usecase.utils.ComboCouponItemUtils
import com.meldalor.betting.commons.local.IBonusFreeBetForUseDataSource
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.data.EventSubscriptionType
import com.meldalor.core.api.data.RuntimeData
import com.meldalor.core.api.data.cashe.ICacheFactory
import com.meldalor.core.api.domain.CompositeQuoteID
import com.meldalor.core.api.domain.quote.QuoteState
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.core.currency.api.domain.ICurrencyFactory
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.quotes.api.domain.ApplyQuotesChangesType
import com.meldalor.core.quotes.api.domain.BetChangeSettings
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.core.sportbook.api.factorscatalog.IFactorsCatalogRepository
import com.meldalor.coupon.api.domain.adapter.IEventAdapter
import com.meldalor.coupon.api.domain.adapter.IQuoteAdapter
import com.meldalor.coupon.api.domain.data.BetType
import com.meldalor.coupon.api.domain.data.CouponItem
import com.meldalor.coupon.api.domain.data.CouponItemState
import com.meldalor.coupon.api.domain.repository.ICouponRepository
import com.meldalor.onboarding.api.domain.IOnboardingController
import com.meldalor.subscription.api.domain.usecase.ICouponSubscriptionUC
import com.meldalor.subscription.api.domain.usecase.IEventSubscriptionUC
import com.meldalor.tax.api.domain.provider.ITaxInfoProvider

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

import java.math.BigDecimal
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

import javax.inject.Inject
import javax.inject.Named

internal class BetUC @Inject constructor(
    localeManager: ILocaleManager,
    internal val stateManager: IBetStateManager,
    @Named("single_bet")
    private val singleBetRepository: ICouponRepository,
    @Named("cart")
    private val cartRepository: ICouponRepository,
    private val betController: IBetController,
    eventSubscriptionUC: IEventSubscriptionUC,
    couponSubscriptionUC: ICouponSubscriptionUC,
    private val sessionWatcher: ISessionController.Watcher,
    sessionUpdater: ISessionController.Updater,
    private val profileWatcher: IProfileController.Watcher,
    profileConsumer: IProfileController.Consumer,
    betPreferencesWatcher: IBetPreferencesController.Watcher,
    betPreferencesConsumer: IBetPreferencesController.Consumer,
    betPreferencesUpdater: IBetPreferencesController.Updater,
    selectedBonusFreeBetDataSource: IBonusFreeBetForUseDataSource,
    cacheFactory: ICacheFactory,
    runtimeData: RuntimeData,
    contentRepository: IContentRepositoryRx,
    currencyFactory: ICurrencyFactory,
    appFeatures: IAppFeatures,
    private val schedulerProvider: ISchedulerProvider,
    taxInfoProvider: ITaxInfoProvider,
    betSettingsWatcher: IBetPreferencesController.Watcher,
    private val analyticsController: IAnalyticsController,
    private val appMetaInfo: IAppMetaInfo,
    private val factorsCatalogRepository: IFactorsCatalogRepository,
    onboardingController: IOnboardingController,
) : IBetUC {

    /**
     * Single-thread pool that runs only the Init event posted while rxStateStreams is initialised;
     * it is shut down right after that one task is queued.
     */
    private val executorService: ExecutorService = Executors.newFixedThreadPool(1)

    /**
     * Shared with CouponStateUC through its constructor. buildCouponFromUrlSegment sets it, and
     * the cart-count handler in createStateEventsStream clears it, so exactly one following cart
     * increase is not reported as CouponItemAddedToCart.
     */
    private val shouldSkipNextCouponItemAddNotification = AtomicBoolean(false)

    /**
     * One settings provider is passed to every per-mode use case and stream provider below, so
     * stake, free-bet and apply-changes overrides set through it are seen by all modes.
     */
    private val betSettingsProvider: IBetSettingsProvider = BetSettingsProvider(
        sessionWatcher = sessionWatcher,
        profileWatcher = profileWatcher,
        betPreferencesWatcher = betPreferencesWatcher,
        betPreferencesConsumer = betPreferencesConsumer,
        betPreferencesUpdater = betPreferencesUpdater,
        selectedBonusFreeBetDataSource = selectedBonusFreeBetDataSource
    )

    /**
     * Kotlin runs property initializers in declaration order, so couponStateUC must be built
     * before singleBetStateUC, which takes it as a dependency, and before the stream providers
     * that wrap it.
     */
    private val couponStateUC: ICouponStateUC = CouponStateUC(
        localeManager = localeManager,
        runtimeData = runtimeData,
        appFeatures = appFeatures,
        betSettingsProvider = betSettingsProvider,
        cartRepository = cartRepository,
        betController = betController,
        sessionWatcher = sessionWatcher,
        sessionUpdater = sessionUpdater,
        profileWatcher = profileWatcher,
        profileConsumer = profileConsumer,
        eventSubscriptionUC = eventSubscriptionUC,
        couponSubscriptionUC = couponSubscriptionUC,
        cacheFactory = cacheFactory,
        contentRepository = contentRepository,
        analyticsController = analyticsController,
        currencyFactory = currencyFactory,
        shouldSkipNextCouponItemAddNotification = shouldSkipNextCouponItemAddNotification,
        onboardingController = onboardingController,
    )

    /**
     * The single-bet use case works on singleBetRepository but also receives couponStateUC, so it
     * can reach coupon state.
     */
    private val singleBetStateUC: ISingleBetStateUC = SingleBetStateUC(
        localeManager = localeManager,
        runtimeData = runtimeData,
        appFeatures = appFeatures,
        betSettingsProvider = betSettingsProvider,
        singleBetRepository = singleBetRepository,
        couponStateUC = couponStateUC,
        betController = betController,
        sessionWatcher = sessionWatcher,
        sessionUpdater = sessionUpdater,
        profileWatcher = profileWatcher,
        profileConsumer = profileConsumer,
        eventSubscriptionUC = eventSubscriptionUC,
        couponSubscriptionUC = couponSubscriptionUC,
        cacheFactory = cacheFactory,
        contentRepository = contentRepository,
        analyticsController = analyticsController,
        currencyFactory = currencyFactory,
        onboardingController = onboardingController
    )

    /**
     * The fast-bet use case also uses singleBetRepository. Because the two modes share that store,
     * enabling fast bet clears it in createStateEventsStream.
     */
    private val fastBetStateUC: IFastBetStateUC = FastBetStateUC(
        localeManager = localeManager,
        runtimeData = runtimeData,
        appFeatures = appFeatures,
        betSettingsProvider = betSettingsProvider,
        singleBetRepository = singleBetRepository,
        betController = betController,
        sessionWatcher = sessionWatcher,
        sessionUpdater = sessionUpdater,
        profileWatcher = profileWatcher,
        profileConsumer = profileConsumer,
        eventSubscriptionUC = eventSubscriptionUC,
        couponSubscriptionUC = couponSubscriptionUC,
        cacheFactory = cacheFactory,
        contentRepository = contentRepository,
        analyticsController = analyticsController,
        currencyFactory = currencyFactory,
        onboardingController = onboardingController,
    )

    /**
     * Builds two stream sets for fast bet: one for ReadyForFastBet and one for FastBet, chosen in
     * rxStateStreams.
     */
    private val fastBetStateStreamsProvider = FastBetStateStreamProvider(
        fastBetStateUC = fastBetStateUC,
        betSettingsProvider = betSettingsProvider,
        profileWatcher = profileWatcher,
        taxInfoProvider = taxInfoProvider,
        appMetaInfo = appMetaInfo,
        appFeatures = appFeatures
    )

    private val singleBetStateStreamProvider = SingleBetStateStreamProvider(
        singleBetStateUC = singleBetStateUC,
        betSettingsProvider = betSettingsProvider,
        profileWatcher = profileWatcher,
        taxInfoProvider = taxInfoProvider,
        appMetaInfo = appMetaInfo,
        appFeatures = appFeatures
    )

    /**
     * Takes only couponStateUC. setOnActionsRequestedListener also registers the action listener
     * on this provider.
     */
    private val readyForCouponStateStreamProvider = ReadyForCouponStateStreamProvider(
        couponStateUC = couponStateUC,
    )

    private val couponBetStateStreamProvider = CouponBetStateStreamProvider(
        couponStateUC = couponStateUC,
        betSettingsProvider = betSettingsProvider,
        profileWatcher = profileWatcher,
        taxInfoProvider = taxInfoProvider,
        appMetaInfo = appMetaInfo,
        appFeatures = appFeatures
    )

    /**
     * Initialised once during construction and after all providers above, because the queued Init
     * task reads cartRepository and betSettingsProvider. Each state emitted by stateManager is
     * mapped to a freshly built BetStateStreams from the provider that owns that mode.
     */
    override val rxStateStreams: Observable<BetStateStreams> = run {
        // The Init event is computed and posted off the constructing thread, so the first state
        // may arrive after subscribers attach to rxState.
        executorService.execute {
            stateManager.notifyOnEvent(
                IBetStateManager.Event.Init(
                    isCouponEmpty = isCouponEmpty(),
                    isFastBetEnabled = isFastBetEnabled()
                )
            )
        }
        // shutdown lets the already queued Init task finish but rejects further tasks, so the pool
        // thread ends after it.
        executorService.shutdown()

        // map, not switchMap: each state yields a new BetStateStreams object, and consumers decide
        // when to drop the previous one.
        stateManager.rxState.map { state ->
            when (state) {
                // Dormant and None both mean that no bet UI is active, so they share the empty
                // stream set.
                IBetStateManager.State.Dormant,
                is IBetStateManager.State.None -> {
                    BetStateStreams.None
                }

                is IBetStateManager.State.SingleBet -> {
                    singleBetStateStreamProvider.create()
                }

                is IBetStateManager.State.ReadyForCoupon -> {
                    readyForCouponStateStreamProvider.create()
                }

                is IBetStateManager.State.CouponBet -> {
                    couponBetStateStreamProvider.create()
                }

                is IBetStateManager.State.ReadyForFastBet -> {
                    fastBetStateStreamsProvider.createReadyForFastBetStreams()
                }

                is IBetStateManager.State.FastBet -> {
                    fastBetStateStreamsProvider.createFastBetStreams()
                }
            }
        }
    }

    /**
     * Combines the accepted items of both repositories with the live fast-bet flag and the
     * independent factors catalog. The per-quote state map itself is produced by BetUcRxUtil.
     */
    override val rxItemStates: Observable<Map<CompositeQuoteID, QuoteState>> = run {
        val rxSingleBetAcceptedItems =
            singleBetRepository.rxAcceptedCouponItems
        val rxCartAcceptedItems = cartRepository.rxAcceptedCouponItems
        // A missing settings value maps to false, because a null is never an Enabled instance. For
        // example, Optional.empty gives fastBetEnabled = false.
        val rxFastBetEnabled = betSettingsWatcher.rxBetSettings
            .map { betSettings ->
                betSettings.toNullable()?.betChangeSettings?.fastBetSettings is BetChangeSettings.FastBetSettings.Enabled
            }

        BetUcRxUtil.createItemStatesObservable(
            rxSingleBetAcceptedItems,
            rxCartAcceptedItems,
            rxFastBetEnabled,
            factorsCatalogRepository.rxIndependentFactorsCatalog
        )
    }

    /**
     * Status events from all three modes are merged without a source tag, so a subscriber sees
     * whichever mode emitted last.
     */
    override val rxBetPlaceStatus: Observable<Optional<BetPlaceStatus>> =
        Observable.merge(
            listOf(
                singleBetStateUC.betProcessProvider.rxBetPlaceStatus,
                couponStateUC.betProcessProvider.rxBetPlaceStatus,
                fastBetStateUC.betProcessProvider.rxBetPlaceStatus
            )
        )

    /**
     * A getter, so each read builds a new mapped chain over the cart's accepted items. Three
     * accepted items emit 3.
     */
    override val couponItemsCount: Observable<Int>
        get() = cartRepository.rxAcceptedCouponItems
            .map { acceptedCouponItems -> acceptedCouponItems.size }

    /**
     * The same listener is registered on both the state manager and the ReadyForCoupon stream
     * provider, so actions requested by either reach one callback.
     */
    override fun setOnActionsRequestedListener(listener: (List<BetStateAction>) -> Unit) {
        stateManager.setOnActionsRequestedListener(listener)
        readyForCouponStateStreamProvider.setOnActionsRequestedListener(listener)
    }

    /**
     * switchMapCompletable disposes the previous mode's tracking as soon as a new state arrives,
     * so only one use case tracks coupon changes at a time. ReadyForFastBet, Dormant and None
     * track nothing.
     */
    override fun createCouponTrackingStream(): Completable =
        stateManager.rxState.switchMapCompletable { state ->
            when {
                state is IBetStateManager.State.SingleBet -> {
                    singleBetStateUC.trackCouponChanges()
                }

                // ReadyForCoupon and CouponBet share the coupon use case, so moving between them
                // restarts the same tracking.
                state is IBetStateManager.State.ReadyForCoupon || state is IBetStateManager.State.CouponBet -> {
                    couponStateUC.trackCouponChanges()
                }

                state is IBetStateManager.State.FastBet -> {
                    fastBetStateUC.trackCouponChanges()
                }

                else -> Completable.complete()
            }
        }

    /**
     * Same switching pattern as createCouponTrackingStream. For the active mode it runs the
     * periodic coupon update and the auto-accept of changes in parallel, and disposes both when
     * the state changes.
     */
    override fun createCouponAutoupdatesStream(): Completable =
        stateManager.rxState.switchMapCompletable { state ->
            when {
                state is IBetStateManager.State.SingleBet -> {
                    Completable.merge(
                        listOf(
                            singleBetStateUC.couponUpdater.rxCouponAutoupdatesStream,
                            singleBetStateUC.couponChangesAcceptor.rxCouponAutoacceptStream,
                        )
                    )
                }

                state is IBetStateManager.State.ReadyForCoupon || state is IBetStateManager.State.CouponBet -> {
                    Completable.merge(
                        listOf(
                            couponStateUC.couponUpdater.rxCouponAutoupdatesStream,
                            couponStateUC.couponChangesAcceptor.rxCouponAutoacceptStream,
                        )
                    )
                }

                state is IBetStateManager.State.FastBet -> {
                    Completable.merge(
                        listOf(
                            fastBetStateUC.couponUpdater.rxCouponAutoupdatesStream,
                            fastBetStateUC.couponChangesAcceptor.rxCouponAutoacceptStream,
                        )
                    )
                }

                else -> Completable.complete()
            }
        }

    /**
     * True only when the user is signed in and the current settings carry FastBetSettings.Enabled.
     * Null settings at any level give false.
     */
    private fun isFastBetEnabled(): Boolean =
        sessionWatcher.isSignedIn
                && betSettingsProvider.betSettings?.betChangeSettings?.fastBetSettings is BetChangeSettings.FastBetSettings.Enabled

    /**
     * Reads the cart synchronously. Zero accepted items counts as empty, whatever the single-bet
     * store holds.
     */
    private fun isCouponEmpty(): Boolean =
        cartRepository.acceptedCouponItemsCount == 0

    /**
     * Merges three independent handlers into one Completable. An error in any of them ends the
     * whole merge, and no events flow unless the caller subscribes.
     */
    override fun createStateEventsStream(): Completable {
        // distinctUntilChanged followed by skip(1) drops the first observed flag, because the
        // starting mode is already posted by the Init event in rxStateStreams. For example, flags
        // false, false, true give a single true, which leads to FastBetEnabled.
        val onFastBetSettingChange = betSettingsProvider.rxBetChangeSettings
            .map { betChangeSettings ->
                betChangeSettings.fastBetSettings is BetChangeSettings.FastBetSettings.Enabled
            }
            .distinctUntilChanged()
            .skip(1)
            .flatMapCompletable { isFastBetEnabled ->
                if (isFastBetEnabled) {
                    // The event is posted on the subscribing thread. observeOn then moves the
                    // clearing of the single-bet store and old bets to the io scheduler, since
                    // fast bet reuses that store.
                    Completable.fromCallable {
                        stateManager.notifyOnEvent(IBetStateManager.Event.FastBetEnabled)
                    }
                        .observeOn(schedulerProvider.ioScheduler)
                        .andThen(singleBetRepository.clear())
                        .andThen(betController.clearOldBets())
                } else Completable.fromCallable {
                    // Disabling reports whether the cart is empty, so the state manager can choose
                    // between coupon and idle states.
                    stateManager.notifyOnEvent(
                        IBetStateManager.Event.FastBetDisabled(isCouponEmpty())
                    )
                }
                    .subscribeOn(schedulerProvider.ioScheduler)
            }

        // buffer(2, 1) pairs each distinct count with the one before it, so nothing is handled
        // until the count changes at least once. For example, counts 0, 1, 0 give pairs (0,1) and
        // (1,0).
        val onSingleBetCouponItemAdded = singleBetRepository.rxAcceptedCouponItemsCount
            .distinctUntilChanged()
            .buffer(2, 1)
            .flatMapCompletable { (prevCount, count) ->
                val isFastBetEnabled = sessionWatcher.isSignedIn
                        && betSettingsProvider.betSettings
                    ?.betChangeSettings?.fastBetSettings is BetChangeSettings.FastBetSettings.Enabled
                // The fast-bet flag is recomputed for every pair, so the check uses settings as
                // they are when the count changes. With fast bet on, selection and deselection
                // events are suppressed because FastBetUC drives that flow.
                when {
                    // Growth such as 0 to 1 or 1 to 2 posts CouponItemSelected.
                    count > prevCount -> {
                        Completable.fromCallable {
                            if (!isFastBetEnabled) {
                                stateManager.notifyOnEvent(IBetStateManager.Event.CouponItemSelected)
                            }
                        }
                    }

                    count in 1 until prevCount -> {
                        // Deselection is only reported once the single bet becomes empty
                        Completable.complete()
                    }

                    // Because the branch above takes drops that stay at 1 or more, only a drop to
                    // 0 gets here. For example, 1 to 0 posts CouponItemDeselected, while 3 to 2
                    // posts nothing.
                    count < prevCount -> {
                        Completable.fromCallable {
                            if (!isFastBetEnabled) {
                                stateManager.notifyOnEvent(IBetStateManager.Event.CouponItemDeselected)
                            }
                        }
                    }

                    else -> Completable.complete()
                }
            }

        // Unlike the single-bet count, no distinctUntilChanged is applied here, so repeated equal
        // counts reach the first branch and re-adjust the bet type.
        val onCouponItemsAddedToCart = cartRepository.rxAcceptedCouponItemsCount
            .buffer(2, 1)
            .flatMapCompletable { (prevCount, count) ->
                when {
                    // An equal count means the items changed but their number did not, so the bet
                    // type is reset only if it is currently a single-bet type.
                    prevCount == count -> couponStateUC.adjustBetType(resetOnlyIfSingleBetType = true)

                    // This branch is checked before the growth and shrink branches, so any drop to
                    // zero, such as 3 to 0, posts CouponCleared instead of adjusting the bet type.
                    count == 0 -> Completable.fromCallable {
                        stateManager.notifyOnEvent(IBetStateManager.Event.CouponCleared)
                    }

                    prevCount < count -> {
                        Completable.fromCallable {
                            // A pending skip set by buildCouponFromUrlSegment swallows this one
                            // increase and is consumed here, because CouponImported was already
                            // posted for it.
                            if (!shouldSkipNextCouponItemAddNotification.get()) {
                                stateManager.notifyOnEvent(IBetStateManager.Event.CouponItemAddedToCart)
                            } else {
                                shouldSkipNextCouponItemAddNotification.set(false)
                            }
                        }
                            .andThen(couponStateUC.adjustBetType(resetOnlyIfSingleBetType = true))
                    }

                    // A shrink that keeps at least one item, such as 3 to 2, re-adjusts the bet
                    // type unconditionally, because fewer items may no longer support the current
                    // type.
                    prevCount > count -> {
                        couponStateUC.adjustBetType(resetOnlyIfSingleBetType = false)
                    }

                    else -> Completable.complete()
                }
            }

        return Completable.merge(
            listOf(onFastBetSettingChange, onSingleBetCouponItemAdded, onCouponItemsAddedToCart)
        )
    }

    /**
     * Both analytics events are sent when the method is called, before the returned Completable is
     * subscribed. The click-stream event keeps the raw values, while the product event converts
     * them to strings.
     */
    override fun selectCouponItem(couponItem: CouponItem): Completable {
        analyticsController.sendClickStreamEvent(
            name = "quote_click",
            params = mapOf(
                "sport_kind_id" to couponItem.disciplineID,
                "event_id" to couponItem.eventID,
                "value" to couponItem.quoteValue,
                "from" to couponItem.analyticsInfo?.source?.value,
            )
        )
        analyticsController.sendProductEvent(
            ProductAnalyticEvent(
                name = "quote_click",
                params = mapOf(
                    "sport_kind_id" to couponItem.disciplineID.toString(),
                    "event_id" to couponItem.eventID.toString(),
                    "value" to couponItem.quoteValue.toString(),
                    "from" to couponItem.analyticsInfo?.source?.value,
                )
            )
        )

        // Stricter than isFastBetEnabled: it also requires that sessionInfo.cps.isLocked is not
        // true. A null sessionInfo or cps still allows fast bet.
        val isFastBetAvailable = sessionWatcher.isSignedIn
                && betSettingsProvider.betSettings?.betChangeSettings?.fastBetSettings is BetChangeSettings.FastBetSettings.Enabled
                && sessionWatcher.sessionInfo?.cps?.isLocked != true
        return if (isFastBetAvailable) {
            // PlaceFastBet is posted on subscription, before performFastBet starts, so the state
            // switches to the fast-bet flow first.
            fastBetStateUC.performFastBet(couponItem)
                .doOnSubscribe {
                    stateManager.notifyOnEvent(IBetStateManager.Event.PlaceFastBet)
                }
        } else {
            // The state is read when selectCouponItem is called, not when the result is
            // subscribed, so the chosen branch reflects the state at call time.
            when (stateManager.state) {
                is IBetStateManager.State.Dormant,
                is IBetStateManager.State.None -> Completable.merge(
                    listOf(
                        singleBetStateUC.betProcessProvider
                            .resetStatus(),
                        singleBetStateUC.selectCouponItem(couponItem)
                            .ignoreElement()
                    )

                )

                is IBetStateManager.State.SingleBet -> Single
                    .fromCallable { singleBetRepository.acceptedCouponItems.map { it.lastAccepted } }
                    .flatMapCompletable { couponItems ->
                        when {
                            // Clicking the quote that is already the single bet deselects it.
                            // Clearing the store drops the count to 0, which
                            // createStateEventsStream reports as CouponItemDeselected.
                            couponItems.any { it.compositeQuoteID == couponItem.compositeQuoteID } ->
                                singleBetRepository.clear()
                                    .andThen(betController.clearOldBets())

                            // A different quote on the same root event either replaces the current
                            // selection or splits a combined item, depending on
                            // ComboCouponItemUtils.
                            couponItems.any { it.rootEventID == couponItem.rootEventID } -> {
                                val comboCouponBundle =
                                    ComboCouponItemUtils.getComboCouponBundle(couponItems, couponItem)

                                // With no combo bundle, the stake is reset and the new quote
                                // replaces the old one. The remembered stake is forgotten only
                                // after a successful bet, so a fresh bet does not reuse it.
                                if (comboCouponBundle == null) {
                                    if (
                                        singleBetStateUC.betProcessProvider.betPlaceStatus is BetPlaceStatus.Success
                                    ) {
                                        betSettingsProvider.setLastKnownStake(null)
                                    }

                                    Completable.merge(
                                        listOf(
                                            singleBetStateUC.stakeDataProvider.resetStakeValue(),
                                            singleBetStateUC.betProcessProvider.resetStatus(),
                                            singleBetStateUC.selectCouponItem(couponItem)
                                                .ignoreElement()
                                        )
                                    )
                                } else {
                                    // A combo bundle selects its uncombined part and removes the
                                    // combined item. The three actions are merged, so they run
                                    // concurrently with no fixed order.
                                    Completable.merge(
                                        listOf(
                                            singleBetStateUC.betProcessProvider.resetStatus(),
                                            singleBetStateUC.selectCouponItem(comboCouponBundle.uncombinedCouponItem)
                                                .ignoreElement(),
                                            singleBetRepository.removeCouponItems(
                                                listOf(comboCouponBundle.comboCouponItem)
                                            )
                                        )
                                    )
                                }
                            }

                            else -> {
                                // A quote on another event after a successful single bet starts a
                                // new single bet instead of building a coupon from the finished
                                // one.
                                if (singleBetStateUC.betProcessProvider.betPlaceStatus is BetPlaceStatus.Success) {
                                    betSettingsProvider.setLastKnownStake(null)

                                    Completable.merge(
                                        listOf(
                                            singleBetStateUC.stakeDataProvider.resetStakeValue(),
                                            singleBetStateUC.betProcessProvider.resetStatus(),
                                            singleBetStateUC.selectCouponItem(couponItem)
                                                .ignoreElement()
                                        )
                                    )
                                } else {
                                    // Moves the current selection plus the new item into the cart,
                                    // then hides the single bet as flushSingleBetToCoupon does,
                                    // which turns the single bet into a coupon.
                                    addCouponItemsToCart(couponItems + couponItem)
                                        .andThen(notifyOnBottomSheetHidden())
                                }
                            }
                        }
                    }
                    .andThen(couponStateUC.resetSelectedCouponBetType())

                is IBetStateManager.State.ReadyForCoupon,
                is IBetStateManager.State.CouponBet -> Single
                    .fromCallable {
                        // The cart is read twice inside one callable, first for the toggle check
                        // and then for the lastAccepted snapshot used in combo matching.
                        val isSelectedInCart = cartRepository.acceptedCouponItems
                            .any { it.compositeQuoteID == couponItem.compositeQuoteID }
                        val old = cartRepository.acceptedCouponItems
                            .map { it.lastAccepted }
                        isSelectedInCart to old
                    }
                    .flatMapCompletable { (isSelectedInCart, old) ->
                        val action =
                            if (isSelectedInCart) {
                                // Clicking a quote already in the cart removes it, so clicks
                                // toggle selection.
                                removeCouponItemFromCart(couponItem.compositeQuoteID)
                            } else if (old.any {
                                    it.comboParts != null
                                            && it.rootEventID == couponItem.rootEventID
                                }) {
                                uncombineItemOrAddToCart(old, couponItem)
                            } else {
                                // A plain add is followed by a coupon refresh without the
                                // restriction-free flag. requestCouponUpdate reads the state when
                                // this lambda runs.
                                addCouponItemToCart(couponItem)
                                    .andThen(requestCouponUpdate(false))
                            }
                        // The action is merged with a status reset rather than chained, so the
                        // previous bet result is cleared concurrently with the cart change.
                        action
                    }
                    .andThen(couponStateUC.resetSelectedCouponBetType())
                    .let { action ->
                        Completable.merge(
                            listOf(
                                couponStateUC.betProcessProvider.resetStatus(),
                                action
                            )

                        )
                    }

                is IBetStateManager.State.ReadyForFastBet,
                is IBetStateManager.State.FastBet -> Single
                    .fromCallable { cartRepository.acceptedCouponItemsCount }
                    .flatMapCompletable { acceptedCouponItemsCount ->
                        if (acceptedCouponItemsCount == 0) {
                            // In fast-bet states with an empty cart, a click with fast bet
                            // unavailable falls back to a single-bet selection.
                            Completable.merge(
                                listOf(
                                    singleBetStateUC.selectCouponItem(couponItem)
                                        .ignoreElement(),
                                    singleBetStateUC.betProcessProvider.resetStatus()
                                )
                            )
                        } else {
                            // With items in the cart, the click toggles the quote in the cart, as
                            // in the coupon states.
                            Single
                                .fromCallable {
                                    cartRepository.acceptedCouponItems
                                        .any { it.compositeQuoteID == couponItem.compositeQuoteID }
                                }
                                .flatMapCompletable { isSelectedInCart ->
                                    if (isSelectedInCart) {
                                        removeCouponItemFromCart(couponItem.compositeQuoteID)
                                    } else {
                                        addCouponItemToCart(couponItem)
                                            .andThen(requestCouponUpdate(false))
                                    }
                                }
                                .let { action ->
                                    Completable.merge(
                                        listOf(
                                            couponStateUC.betProcessProvider.resetStatus(),
                                            action
                                        )
                                    )
                                }
                        }
                    }
            }

        }
    }

    /**
     * Both payload kinds read stateManager.state: AddToCart when the method is called, Stake when
     * the returned Completable runs.
     */
    override fun selectCarouselItem(carouselItem: CarouselItemPayload): Completable {
        // AddToCart only acts in SingleBet or FastBet. It copies the matching single-bet item into
        // the cart, and an id with no match completes without change.
        return when (carouselItem) {
            is CarouselItemPayload.AddToCart -> when (stateManager.state) {
                is IBetStateManager.State.SingleBet,
                is IBetStateManager.State.FastBet -> singleBetStateUC.couponItemsProvider.rxUserAcceptedCouponItems
                    .firstOrError()
                    .map { couponItems ->
                        Optional.of(
                            couponItems.firstOrNull { it.compositeQuoteID == carouselItem.couponItemId }
                        )
                    }
                    .flatMapCompletable { couponItemOpt ->
                        couponItemOpt.toNullable()
                            ?.let(::addCouponItemToCart)
                            ?: Completable.complete()
                    }
                    .andThen(couponStateUC.resetSelectedCouponBetType())

                else -> Completable.complete()
            }

            is CarouselItemPayload.Stake -> {
                // A Monetary stake that is not yet selected becomes the remembered stake. Any
                // other Stake payload, including deselecting a monetary one, clears it.
                if (
                    carouselItem is CarouselItemPayload.Stake.Monetary
                    && !carouselItem.isSelected
                ) {
                    // Runs when selectCarouselItem is called, not on subscription, so the
                    // remembered stake changes even if the result is never subscribed.
                    betSettingsProvider.setLastKnownStake(carouselItem.stake)
                } else {
                    betSettingsProvider.setLastKnownStake(null)
                }
                // Runs on subscription. Any state other than SingleBet and FastBet, including
                // ReadyForCoupon, routes the stake to the coupon use case.
                Completable.fromCallable {
                    when (stateManager.state) {
                        is IBetStateManager.State.SingleBet ->
                            singleBetStateUC.stakeDataProvider.setCarouselStakeValue(carouselItem)

                        is IBetStateManager.State.FastBet ->
                            fastBetStateUC.stakeDataProvider.setCarouselStakeValue(carouselItem)

                        else -> couponStateUC.stakeDataProvider.setCarouselStakeValue(carouselItem)
                    }
                }
            }
        }
    }

    /**
     * Moves the single-bet selection into the cart, then hides the bottom sheet. Only SingleBet
     * and FastBet do anything.
     */
    override fun flushSingleBetToCoupon(): Completable {
        return when (stateManager.state) {
            is IBetStateManager.State.SingleBet,
            is IBetStateManager.State.FastBet -> {
                // Takes the first emission of the single-bet items provider, so the copy reflects
                // the selection at subscription time.
                singleBetStateUC.couponItemsProvider.rxUserAcceptedCouponItems
                    .firstOrError()
                    .flatMapCompletable { acceptedCouponItems ->
                        if (singleBetStateUC.betProcessProvider.betPlaceStatus is BetPlaceStatus.Success) {
                            // After a successful single bet the items are not copied, so a placed
                            // bet is not duplicated into the coupon. The sheet is still hidden.
                            Completable.complete()
                        } else {
                            // notifyOnBottomSheetHidden below is built when this method is called,
                            // so it takes the SingleBet or FastBet branch and clears or settles
                            // the single-bet store.
                            addCouponItemsToCart(acceptedCouponItems)
                        }
                    }
                    .andThen(notifyOnBottomSheetHidden())
                    .andThen(couponStateUC.resetSelectedCouponBetType())
            }

            else -> Completable.complete()
        }
    }

    /**
     * If the cart holds a combined item containing the clicked quote, that combo is replaced by
     * its uncombined part and the coupon is refreshed. Otherwise the clicked quote is added as is.
     */
    private fun uncombineItemOrAddToCart(
        couponItems: List<CouponItem>,
        uncombinedCouponItem: CouponItem
    ): Completable {
        val comboCouponBundle = ComboCouponItemUtils.getComboCouponBundle(couponItems, uncombinedCouponItem)

        return if (comboCouponBundle == null) {
            addCouponItemToCart(uncombinedCouponItem)
        } else {
            // Steps run in order: remove the combo, add the part, then refresh. The removal goes
            // through removeCouponItemFromCart, which may also reset the selected bet type.
            removeCouponItemFromCart(comboCouponBundle.comboCouponItem.compositeQuoteID)
                .andThen(addCouponItemToCart(comboCouponBundle.uncombinedCouponItem))
                .andThen(requestCouponUpdate(false))
        }
    }

    /**
     * The item is stored as USER_ACCEPTED, so it counts toward the accepted items that drive the
     * cart-count handler in createStateEventsStream.
     */
    internal fun addCouponItemToCart(couponItem: CouponItem): Completable =
        cartRepository.addOrUpdateCouponItem(couponItem, CouponItemState.USER_ACCEPTED)

    /**
     * All items go to the cart in one repository update.
     */
    private fun addCouponItemsToCart(couponItems: List<CouponItem>): Completable =
        cartRepository.updateCouponItems(couponItems, CouponItemState.USER_ACCEPTED)

    /**
     * Removes one cart item and also resets the selected bet type when the three lists below meet
     * the check. That holds when the accepted items lack id and every blocked and removed item has
     * id, and empty lists pass their check.
     */
    override fun removeCouponItemFromCart(id: CompositeQuoteID): Completable {
        val blocked = couponStateUC.couponItemsProvider.allBlockedCouponItems
        val removed = couponStateUC.couponItemsProvider.allRemovedCouponItems

        // If the accepted-items stream errors before emitting, the empty list is used, so the
        // removal still proceeds.
        return Single.zip(
            blocked, removed, couponStateUC.couponItemsProvider.rxUserAcceptedCouponItems
                .firstOrError()
                .onErrorReturn { emptyList() }
        ) { blockedItems, removedItems, restAcceptedItems ->
            restAcceptedItems.none { it.compositeQuoteID == id }
                    && blockedItems.all { it.compositeQuoteID == id }
                    && removedItems.all { it.compositeQuoteID == id }
        }
            .flatMapCompletable { shouldResetBetType ->
                if (shouldResetBetType) {
                    // Removal and bet-type reset are merged and run concurrently.
                    Completable.merge(
                        listOf(
                            cartRepository.removeCouponItem(id.eventId, id.quoteId),
                            couponStateUC.resetSelectedCouponBetType()
                        )

                    )
                } else {
                    cartRepository.removeCouponItem(id.eventId, id.quoteId)
                }
            }
    }

    /**
     * Only posts GoToCoupon; the state manager decides what that means for the current state.
     */
    override fun proceedToCoupon(): Completable =
        Completable.fromCallable {
            stateManager.notifyOnEvent(IBetStateManager.Event.GoToCoupon)
        }

    /**
     * Resets the stake only in SingleBet and CouponBet. FastBet and the Ready states keep their
     * stake.
     */
    override fun notifyOnBottomSheetPreExpanded(): Completable {
        return when (stateManager.state) {
            is IBetStateManager.State.SingleBet -> singleBetStateUC.stakeDataProvider.resetStakeValue()
            is IBetStateManager.State.CouponBet -> couponStateUC.stakeDataProvider.resetStakeValue()
            else -> Completable.complete()
        }
    }

    /**
     * Three phases: clean up the active mode's store and status, post BottomSheetHidden, then
     * acknowledge a successful bet.
     */
    override fun notifyOnBottomSheetHidden(): Completable {
        // The state is read when this method is called, so the cleanup branch matches the state
        // before BottomSheetHidden is posted.
        return (when (stateManager.state) {
            is IBetStateManager.State.SingleBet -> singleBetRepository.clear()
                .andThen(singleBetStateUC.betProcessProvider.resetStatus())

            is IBetStateManager.State.FastBet -> {
                // In FastBet the store is cleared only after a terminal status (Failure or
                // Success), so a fast bet still in progress keeps its selection. An empty status
                // counts as not terminal.
                fastBetStateUC.betProcessProvider.rxBetPlaceStatus
                    .firstOrError()
                    .map { status ->
                        status.toNullable() is BetPlaceStatus.Failure
                                || status.toNullable() is BetPlaceStatus.Success
                    }
                    .flatMapCompletable { isTerminal ->
                        if (isTerminal) {
                            singleBetRepository.clear()
                                .andThen(betController.clearOldBets())
                                .andThen(fastBetStateUC.betProcessProvider.resetStatus())
                        } else Completable.complete()
                    }
            }

            else -> couponStateUC.betProcessProvider.resetStatus()
        }).andThen(Completable.fromCallable {
            overrideApplyChangesType(null)
            // The event carries the cart-empty and fast-bet flags computed at subscription, after
            // the cleanup above has run.
            stateManager.notifyOnEvent(
                IBetStateManager.Event.BottomSheetHidden(
                    isCouponEmpty = isCouponEmpty(),
                    isFastBetEnabled = isFastBetEnabled()
                )
            )
        })
            .andThen(run {
                // This run block executes when notifyOnBottomSheetHidden is called, so the status
                // is taken from the state before BottomSheetHidden is posted.
                val betPlaceStatus = when (stateManager.state) {
                    is IBetStateManager.State.SingleBet ->
                        singleBetStateUC.betProcessProvider.betPlaceStatus

                    is IBetStateManager.State.CouponBet,
                    is IBetStateManager.State.ReadyForCoupon ->
                        couponStateUC.betProcessProvider.betPlaceStatus

                    is IBetStateManager.State.FastBet ->
                        fastBetStateUC.betProcessProvider.betPlaceStatus

                    else -> null
                }
                // A successful bet is acknowledged as success, which clears the remembered stake,
                // the free bet and the apply-changes override.
                if (betPlaceStatus is BetPlaceStatus.Success) {
                    acknowledgeBetResult(true)
                } else {
                    Completable.complete()
                }
            })
    }

    /**
     * Restored values are applied to the active stake provider without changing the remembered
     * stake or the free-bet choice. A new manual stake forgets any selected free bet.
     */
    override fun notifyOnManualStakeChange(value: BigDecimal?, isRestoredFromSavedState: Boolean) {
        if (!isRestoredFromSavedState) {
            betSettingsProvider.setLastKnownStake(value)
            betSettingsProvider.setBonusFreeBetIdForUse(null)
        }
        // Synchronous dispatch. ReadyForCoupon, ReadyForFastBet, Dormant and None ignore the
        // value.
        when (stateManager.state) {
            is IBetStateManager.State.SingleBet -> singleBetStateUC.stakeDataProvider.setManualStakeValue(
                value,
                isRestoredFromSavedState
            )

            is IBetStateManager.State.CouponBet -> couponStateUC.stakeDataProvider.setManualStakeValue(
                value,
                isRestoredFromSavedState
            )

            is IBetStateManager.State.FastBet -> fastBetStateUC.stakeDataProvider.setManualStakeValue(
                value,
                isRestoredFromSavedState
            )

            else -> Unit
        }
    }

    /**
     * Accepting changes and resetting the status are merged for the active mode, then
     * resetBetStatus runs again. resetBetStatus was also built from the call-time state.
     */
    override fun acceptAllChanges(): Completable = when (stateManager.state) {
        is IBetStateManager.State.SingleBet -> Completable.merge(
            listOf(
                singleBetStateUC.couponChangesAcceptor.acceptAllChanges(),
                singleBetStateUC.betProcessProvider.resetStatus()
            )

        )

        is IBetStateManager.State.CouponBet -> Completable.merge(
            listOf(
                couponStateUC.couponChangesAcceptor.acceptAllChanges(),
                couponStateUC.betProcessProvider.resetStatus()
            )

        )

        is IBetStateManager.State.FastBet -> Completable.merge(
            listOf(
                fastBetStateUC.couponChangesAcceptor.acceptAllChanges(),
                fastBetStateUC.betProcessProvider.resetStatus()
            )

        )

        else -> Completable.complete()
    }
        .andThen(resetBetStatus())

    /**
     * In SingleBet only the single bet is cleared if blocked. In every other state the coupon's
     * blocked items are cleared, concurrently with a bet-type reset and a status reset.
     */
    override fun clearAllBlockedQuotes(): Completable = if (stateManager.state is IBetStateManager.State.SingleBet) {
        singleBetStateUC.clearIfBlocked()
            .andThen(resetBetStatus())
    } else Completable.merge(
        listOf(
            couponStateUC.clearAllBlockedCouponItems(),
            couponStateUC.resetSelectedCouponBetType(),
            resetBetStatus()
        )

    )

    /**
     * Same split as clearAllBlockedQuotes, applied to removed items.
     */
    override fun clearAllRemovedQuotes(): Completable = if (stateManager.state is IBetStateManager.State.SingleBet) {
        singleBetStateUC.clearIfRemoved()
            .andThen(resetBetStatus())
    } else Completable.merge(
        listOf(
            couponStateUC.clearAllRemovedCouponItems(),
            couponStateUC.resetSelectedCouponBetType(),
            resetBetStatus()
        )

    )

    /**
     * Unlike most dispatchers here, ReadyForCoupon also reaches the coupon use case, so adding to
     * the cart can refresh the coupon before the full coupon state is entered.
     */
    override fun requestCouponUpdate(requestRestrictionFreeCoupon: Boolean): Completable =
        when (stateManager.state) {
            is IBetStateManager.State.SingleBet -> singleBetStateUC.requestCouponUpdate(
                requestRestrictionFreeCoupon
            )
            is IBetStateManager.State.CouponBet,
            is IBetStateManager.State.ReadyForCoupon -> couponStateUC.requestCouponUpdate(
                requestRestrictionFreeCoupon
            )
            is IBetStateManager.State.FastBet -> fastBetStateUC.requestCouponUpdate(
                requestRestrictionFreeCoupon
            )
            else -> Completable.complete()
        }

    /**
     * Does not post an event itself. When createStateEventsStream is subscribed, the drop of the
     * cart count to 0 posts CouponCleared.
     */
    override fun clearCoupon(): Completable =
        cartRepository.clear()
            .andThen(betController.clearOldBets())
            .andThen(couponStateUC.resetSelectedCouponBetType())

    /**
     * Runs on subscription and clears only the free-bet choice, leaving the stake untouched.
     */
    override fun clearFreBetForUse(): Completable =
        Completable.fromAction { betSettingsProvider.setBonusFreeBetIdForUse(null) }

    override fun buildCouponFromUrlSegment(
        couponSegment: String,
        shouldBeReplaced: Boolean
    ): Completable {
        // On a successful import the skip flag is set before CouponImported is posted, so the
        // later count increase from the imported items does not also post CouponItemAddedToCart. A
        // false result changes nothing.
        return couponStateUC.buildCouponFromUrlSegment(couponSegment, shouldBeReplaced)
            .doAfterSuccess { isCouponUpdated ->
                if (isCouponUpdated) {
                    shouldSkipNextCouponItemAddNotification.set(true)
                    stateManager.notifyOnEvent(IBetStateManager.Event.CouponImported)
                }
            }
            .ignoreElement()
    }

    /**
     * Always works on the coupon use case, whatever the current state, then resets the status of
     * the active mode.
     */
    override fun acceptSingleChange(id: CompositeQuoteID): Completable =
        couponStateUC.couponChangesAcceptor.acceptSingleChange(id)
            .andThen(resetBetStatus())

    /**
     * Always goes to the coupon use case, then resets the active mode's status.
     */
    override fun selectBetType(betType: BetType): Completable =
        couponStateUC.selectBetType(betType).andThen(resetBetStatus())

    /**
     * Only the three active bet states can place a bet. Ready, Dormant and None complete without
     * action.
     */
    override fun placeBet(): Completable = when (stateManager.state) {
        is IBetStateManager.State.SingleBet -> singleBetStateUC.betProcessProvider.placeBet()
        is IBetStateManager.State.CouponBet -> couponStateUC.betProcessProvider.placeBet()
        is IBetStateManager.State.FastBet -> fastBetStateUC.betProcessProvider.placeBet()
        else -> Completable.complete()
    }

    /**
     * Uses the first last-accepted item of the fast-bet provider and passes the given stake; a
     * null value is passed on to performFastBet. With no item, nothing is placed and no event is
     * posted.
     */
    override fun placeFastBet(value: BigDecimal?): Completable =
        fastBetStateUC.couponItemsProvider.rxLastAcceptedCouponItems
            .firstOrError()
            .flatMapCompletable { couponItems ->
                couponItems
                    .firstOrNull()
                    ?.let { couponItem ->
                        fastBetStateUC.performFastBet(couponItem, value)
                            .doOnSubscribe {
                                // Posted on subscription, before the fast bet request, as in
                                // selectCouponItem.
                                stateManager.notifyOnEvent(IBetStateManager.Event.PlaceFastBet)
                            }
                    }
                    ?: Completable.complete()
            }

    /**
     * Forwards to the subscription provider of the active bet state. The Ready, Dormant and None
     * states complete without subscribing.
     */
    override fun subscribeToEvent(
        subscriptionType: EventSubscriptionType,
        shouldSubscribe: Boolean,
        isSubscriptionBlocked: Boolean
    ): Completable = when (stateManager.state) {
        is IBetStateManager.State.SingleBet -> {
            singleBetStateUC.subscriptionProvider
                .subscribeToEvent(subscriptionType, shouldSubscribe, isSubscriptionBlocked)
        }

        is IBetStateManager.State.CouponBet -> {
            couponStateUC.subscriptionProvider
                .subscribeToEvent(subscriptionType, shouldSubscribe, isSubscriptionBlocked)
        }

        is IBetStateManager.State.FastBet -> {
            fastBetStateUC.subscriptionProvider
                .subscribeToEvent(subscriptionType, shouldSubscribe, isSubscriptionBlocked)
        }

        else -> Completable.complete()
    }

    /**
     * Same dispatch as subscribeToEvent, applied to the whole coupon.
     */
    override fun subscribeToCoupon(shouldSubscribe: Boolean, isSubscriptionBlocked: Boolean): Completable =
        when (stateManager.state) {
            is IBetStateManager.State.SingleBet -> {
                singleBetStateUC.subscriptionProvider
                    .subscribeToCoupon(shouldSubscribe, isSubscriptionBlocked)
            }

            is IBetStateManager.State.CouponBet -> {
                couponStateUC.subscriptionProvider
                    .subscribeToCoupon(shouldSubscribe, isSubscriptionBlocked)
            }

            is IBetStateManager.State.FastBet -> {
                fastBetStateUC.subscriptionProvider
                    .subscribeToCoupon(shouldSubscribe, isSubscriptionBlocked)
            }

            else -> Completable.complete()
        }

    /**
     * Steps run in order: post the event on success, reset the coupon bet type, clear the cart if
     * needed, reset the status, then on success forget per-bet settings.
     */
    override fun acknowledgeBetResult(isSuccess: Boolean): Completable =
        Completable.fromCallable {
            if (isSuccess) {
                stateManager.notifyOnEvent(IBetStateManager.Event.BetSuccessfulResultAcknowledged)
            }
        }
            .andThen(couponStateUC.resetSelectedCouponBetType())
            .andThen(
                when (stateManager.state) {
                    is IBetStateManager.State.CouponBet -> {
                        // The state here is read when acknowledgeBetResult is called, before
                        // BetSuccessfulResultAcknowledged is posted. In CouponBet the cart is
                        // cleared only on success and only if clearCouponAfterBet is true.
                        if (
                            betSettingsProvider.betSettings?.clearCouponAfterBet == true
                        ) {
                            if (isSuccess) {
                                cartRepository.clear()
                                    .andThen(betController.clearOldBets())
                            } else Completable.complete()
                        } else {
                            Completable.complete()
                        }
                    }

                    is IBetStateManager.State.SingleBet -> {
                        // In SingleBet a success clears the cart repository and old bets, whatever
                        // the clearCouponAfterBet setting says.
                        if (isSuccess) {
                            cartRepository.clear()
                                .andThen(betController.clearOldBets())
                        } else Completable.complete()
                    }

                    else -> Completable.complete()
                }
            )
            .andThen(resetBetStatus())
            .andThen(Completable.fromCallable {
                // Runs last, on subscription, so the next bet starts without the apply-changes
                // override, the free bet or the remembered stake.
                if (isSuccess) {
                    betSettingsProvider.overrideApplyChangesType(null)
                    useBonusFreeBet(null)
                    betSettingsProvider.setLastKnownStake(null)
                }
            })

    /**
     * Sets the free-bet choice immediately, not through Rx.
     */
    override fun useBonusFreeBet(freeBetId: String?) {
        betSettingsProvider.setBonusFreeBetIdForUse(freeBetId)
    }

    override fun getBonusFreeBetIdForUse(): String? =
        betSettingsProvider.getBonusFreeBetIdForUse()

    /**
     * Built from the state at call time. ReadyForCoupon and ReadyForFastBet keep their status.
     */
    private fun resetBetStatus(): Completable =
        when (stateManager.state) {
            is IBetStateManager.State.SingleBet -> singleBetStateUC.betProcessProvider.resetStatus()
            is IBetStateManager.State.CouponBet -> couponStateUC.betProcessProvider.resetStatus()
            is IBetStateManager.State.FastBet -> fastBetStateUC.betProcessProvider.resetStatus()
            else -> Completable.complete()
        }

    /**
     * The returned updater drives both the single-bet and the coupon item updaters from one pair
     * of adapters. The fast-bet use case gets no updater here.
     */
    override fun <E, Q> createCouponItemUpdater(
        eventAdapter: IEventAdapter<E, Q>,
        quoteAdapter: IQuoteAdapter<Q>
    ): ICouponItemUpdater<E, Q> =
        CouponItemUpdater(
            singleBetStepUpdater = singleBetStateUC.couponItemsProvider
                .createCouponItemUpdater(eventAdapter, quoteAdapter),
            couponStepUpdater = couponStateUC.couponItemsProvider
                .createCouponItemUpdater(eventAdapter, quoteAdapter)
        )

    /**
     * Passes the override straight to the shared settings provider. null removes it.
     */
    override fun overrideApplyChangesType(overriddenSetting: ApplyQuotesChangesType?): Completable =
        betSettingsProvider.overrideApplyChangesType(overriddenSetting)

    /**
     * Marks the combo alert as shown for the active bet state only. The Ready states and the idle
     * states complete without change.
     */
    override fun closeComboAlert(): Completable =
        when (stateManager.state) {
            is IBetStateManager.State.SingleBet -> singleBetStateUC.comboBetAlertStateProvider.markAsShown()
            is IBetStateManager.State.CouponBet -> couponStateUC.comboBetAlertStateProvider.markAsShown()
            is IBetStateManager.State.FastBet -> fastBetStateUC.comboBetAlertStateProvider.markAsShown()
            else -> Completable.complete()
        }
}
