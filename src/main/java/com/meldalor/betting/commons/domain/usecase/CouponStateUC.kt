/*
 * Holds the coupon (bet slip) state: it builds a chain of providers around the cart repository and
 * the bet controller, and exposes the selected bet type as a stream. That stream combines the
 * accepted cart items with a stored selection. Results from coupon updates are written back into
 * the cart, and coupons decoded from URL segments are loaded into it. Three relays for
 * restriction, rejection and update error are shared with the providers, and a signal relay
 * prompts the stored bet type to be read again. Properties initialize in declaration order, so
 * each provider can only take streams from properties declared above it.
 */
package com.meldalor.betting.commons.domain.usecase

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.meldalor.analytics.api.domain.controller.IAnalyticsController
import com.meldalor.betting.api.domain.controller.IBetController
import com.meldalor.betting.api.domain.data.AugmentedBetType
import com.meldalor.betting.api.domain.usecase.ICouponStateUC
import com.meldalor.betting.api.domain.usecase.adapter.ICouponItemCreator
import com.meldalor.betting.api.domain.usecase.adapter.ICouponItemUpdater
import com.meldalor.betting.api.domain.usecase.internal.data.CouponRejection
import com.meldalor.betting.api.domain.usecase.internal.data.CouponRestriction
import com.meldalor.betting.api.domain.usecase.internal.data.CouponUpdateResult
import com.meldalor.betting.api.domain.usecase.internal.provider.betsettings.IBetSettingsProvider
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.betprocess.IBetProcessProvider
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.bettingdisallowed.IBettingDisallowedStateProvider
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.couponstate.ICouponChangesAcceptor
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.couponstate.ICouponExpressQuoteProvider
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.couponstate.ICouponItemsProvider
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.couponstate.ICouponProvider
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.couponstate.ICouponSelectedBetTypeProvider
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.couponstate.ICouponUpdater
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.couponstate.ICouponUriProvider
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.goldbet.IGoldBetRestrictionProvider
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.limits.IStakeLimitsProvider
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.makedeposit.IMakeDepositStateProvider
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.stake.IStakeDataProvider
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.widgetstate.IComboBetAlertStateProvider
import com.meldalor.betting.api.domain.usecase.internal.provider.subscription.ISubscriptionProvider
import com.meldalor.betting.api.network.query.BetSlipInfoResponse
import com.meldalor.betting.commons.domain.usecase.adapter.CouponItemCreator
import com.meldalor.betting.commons.domain.usecase.internal.couponshare.CouponUriDecoder
import com.meldalor.betting.commons.domain.usecase.internal.limits.StakeLimitsProvider
import com.meldalor.betting.commons.domain.usecase.internal.provider.regular.betprocess.BetProcessProvider
import com.meldalor.betting.commons.domain.usecase.internal.provider.regular.bettingdisallowed.BettingDisallowedStateProvider
import com.meldalor.betting.commons.domain.usecase.internal.provider.regular.couponstate.CartCouponProvider
import com.meldalor.betting.commons.domain.usecase.internal.provider.regular.couponstate.CouponChangesAcceptor
import com.meldalor.betting.commons.domain.usecase.internal.provider.regular.couponstate.CouponExpressQuoteProvider
import com.meldalor.betting.commons.domain.usecase.internal.provider.regular.couponstate.CouponItemsProvider
import com.meldalor.betting.commons.domain.usecase.internal.provider.regular.couponstate.CouponSelectedBetTypeProvider
import com.meldalor.betting.commons.domain.usecase.internal.provider.regular.couponstate.CouponUpdater
import com.meldalor.betting.commons.domain.usecase.internal.provider.regular.couponstate.CouponUriProvider
import com.meldalor.betting.commons.domain.usecase.internal.provider.regular.goldbet.GoldBetRestrictionProvider
import com.meldalor.betting.commons.domain.usecase.internal.provider.regular.makedeposit.MakeDepositStateProvider
import com.meldalor.betting.commons.domain.usecase.internal.provider.regular.stake.StakeDataProvider
import com.meldalor.betting.commons.domain.usecase.internal.provider.regular.widgetstate.ComboBetAlertStateProvider
import com.meldalor.betting.commons.domain.usecase.internal.provider.subscription.SubscriptionProvider
import com.meldalor.core.api.data.RuntimeData
import com.meldalor.core.api.data.cashe.ICacheFactory
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.commons.ext.getInstanceOrNull
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.core.currency.api.domain.ICurrencyFactory
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.coupon.api.domain.data.AcceptedCouponItem
import com.meldalor.coupon.api.domain.data.BetSource
import com.meldalor.coupon.api.domain.data.BetType
import com.meldalor.coupon.api.domain.data.CouponItem
import com.meldalor.coupon.api.domain.data.CouponItemBundle
import com.meldalor.coupon.api.domain.data.CouponItemState
import com.meldalor.coupon.api.domain.data.CouponUpdateError
import com.meldalor.coupon.api.domain.repository.ICouponRepository
import com.meldalor.coupon.commons.domain.adapter.EventAdapter
import com.meldalor.coupon.commons.domain.adapter.QuoteAdapter
import com.meldalor.coupon.commons.network.data.BetDTO
import com.meldalor.onboarding.api.domain.IOnboardingController
import com.meldalor.subscription.api.domain.usecase.ICouponSubscriptionUC
import com.meldalor.subscription.api.domain.usecase.IEventSubscriptionUC
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.Observables
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The caller supplies and shares the AtomicBoolean passed in as
 * shouldSkipNextCouponItemAddNotification. This class only ever sets it to true, at the start of a
 * restriction-free update. Every other argument is used only to build the providers below.
 */
class CouponStateUC(
        localeManager: ILocaleManager,
        runtimeData: RuntimeData,
        appFeatures: IAppFeatures,
        betSettingsProvider: IBetSettingsProvider,
        cartRepository: ICouponRepository,
        betController: IBetController,
        sessionWatcher: ISessionController.Watcher,
        sessionUpdater: ISessionController.Updater,
        profileWatcher: IProfileController.Watcher,
        profileConsumer: IProfileController.Consumer,
        eventSubscriptionUC: IEventSubscriptionUC,
        couponSubscriptionUC: ICouponSubscriptionUC,
        cacheFactory: ICacheFactory,
        contentRepository: IContentRepositoryRx,
        analyticsController: IAnalyticsController,
        currencyFactory: ICurrencyFactory,
        private val shouldSkipNextCouponItemAddNotification: AtomicBoolean,
        onboardingController: IOnboardingController,
) : ICouponStateUC {

    // region updater
    override val betSettingsProvider: IBetSettingsProvider = betSettingsProvider

    /**
     * Exposed as internal so that code in the same module can reach the cart that every provider
     * here reads from or writes to.
     */
    internal val cartRepository: ICouponRepository = cartRepository

    /**
     * Kept as a field because buildCouponFromUrlSegment calls it after construction. The providers
     * receive their own reference through their constructors.
     */
    private val betController: IBetController = betController

    /**
     * Each relay starts with None, so a subscriber gets a value at once. CouponUpdater receives
     * this relay and rxCouponRejection as consumers. BettingDisallowedStateProvider reads both of
     * them.
     */
    override val rxCouponRestriction: Relay<Optional<CouponRestriction>> = BehaviorRelay.createDefault(None as Optional<CouponRestriction>)
    override val rxCouponRejection: Relay<Optional<CouponRejection>> = BehaviorRelay.createDefault(None as Optional<CouponRejection>)

    /**
     * Set to None by a successful update and to the error by a failed one, both in
     * updateCouponItems.
     */
    override val rxCouponUpdateError: Relay<Optional<CouponUpdateError>> = BehaviorRelay.createDefault(None as Optional<CouponUpdateError>)

    // endregion

    // region provider
    private val couponSelectedBetTypeProvider: ICouponSelectedBetTypeProvider = CouponSelectedBetTypeProvider(cacheFactory)

    /**
     * This relay must be declared before rxBetType. The initializer of rxBetType subscribes to it
     * at construction time, and a later declaration would still be null at that point. Its only
     * senders are selectBetType and buildCouponFromUrlSegment, and they send only after a write
     * to, or a clear of, the stored selection has completed.
     */
    private val rxBetTypeChanged = PublishRelay.create<Unit>()

    /**
     * startWith(Unit) reads the stored selection once on subscription, and each rxBetTypeChanged
     * signal reads it again. switchMapSingle drops a read still in flight when a newer signal
     * arrives. With no stored selection, an empty cart gives Express because its size is not 1.
     * The upstream is subscribed once, from the start, and the last value is replayed to every
     * subscriber, so a read of the current type (selectBetType) sees the last write.
     */
    override val rxBetType: Observable<AugmentedBetType> = Observables
            .combineLatest(
                    cartRepository.rxAcceptedCouponItems,
                    rxBetTypeChanged.startWith(Unit).switchMapSingle { couponSelectedBetTypeProvider.readSelectedAugmentedBetType() },
            ) { acceptedCouponItems, selectedBetType ->
                // without a stored selection, a single item means a single bet, otherwise an express
                selectedBetType.toNullable() ?: (
                        if (acceptedCouponItems.size == 1) AugmentedBetType.Single(BetType.Single(acceptedCouponItems.first().compositeQuoteID)) else AugmentedBetType.Express(BetType.Express)
                )
            }
            .distinctUntilChanged()
            .replay(1).autoConnect(0)

    // endregion

    // region
    override val couponItemsProvider: ICouponItemsProvider = CouponItemsProvider(cartRepository, this.betSettingsProvider.rxBetChangeSettings)

    /**
     * Gets only the bundle stream from couponItemsProvider, so it must come after that property.
     */
    override val comboBetAlertStateProvider: IComboBetAlertStateProvider = ComboBetAlertStateProvider(
            rxCouponItemBundles = couponItemsProvider.rxCouponItemBundles,
            onboardingController = onboardingController,
    )

    /**
     * Receives updateCouponItems as its onCouponItemsUpdated callback, along with the restriction
     * and rejection relays as consumers. Every mapping of rxBetType to it.type taken here and
     * below shares the single replayed upstream.
     */
    override val couponUpdater: ICouponUpdater = CouponUpdater(
            betController = betController,
            couponItemsProvider = couponItemsProvider,
            rxBetType = rxBetType.map { it.type },
            couponRestrictionConsumer = rxCouponRestriction,
            couponRejectionConsumer = rxCouponRejection,
            onCouponItemsUpdated = ::updateCouponItems,
    )

    /**
     * Depends on couponUpdater for the express coefficient, so couponUpdater must be declared
     * first.
     */
    override val couponExpressQuoteProvider: ICouponExpressQuoteProvider = CouponExpressQuoteProvider(
            rxCouponItemBundles = couponItemsProvider.rxCouponItemBundles,
            rxExpressCoefficient = couponUpdater.rxExpressCoefficient,
            cacheFactory = cacheFactory,
    )

    /**
     * Built from couponUpdater and bet settings. Its rxStakeData feeds the coupon, URI,
     * disallowed-state and deposit providers declared below.
     */
    override val stakeDataProvider: IStakeDataProvider = StakeDataProvider(
            couponUpdater = couponUpdater,
            profileWatcher = profileWatcher,
            betSettingsProvider = this.betSettingsProvider,
            cacheFactory = cacheFactory,
    )

    /**
     * Combines the user-accepted items, stake data, bet type and bet change settings into the
     * coupon that betProcessProvider consumes.
     */
    override val couponProvider: ICouponProvider = CartCouponProvider(
            rxLastAcceptedCouponItems = couponItemsProvider.rxUserAcceptedCouponItems,
            rxStakeData = stakeDataProvider.rxStakeData,
            rxBetType = rxBetType.map { it.type },
            rxBetChangeSettings = this.betSettingsProvider.rxBetChangeSettings,
    )

    /**
     * Reads couponItemsProvider.rxLastAcceptedCouponItems, whereas couponProvider and
     * couponUriProvider read rxUserAcceptedCouponItems.
     */
    override val stakeLimitsProvider: IStakeLimitsProvider = StakeLimitsProvider(
            betController = betController,
            sessionWatcher = sessionWatcher,
            profileWatcher = profileWatcher,
            rxLastAcceptedCouponItems = couponItemsProvider.rxLastAcceptedCouponItems,
            rxBetType = rxBetType.map { it.type },
            runtimeData = runtimeData,
            contentRepository = contentRepository,
            currencyFactory = currencyFactory,
            appFeatures = appFeatures,
    )

    /**
     * Takes the whole stakeLimitsProvider rather than one of its streams, so it must be declared
     * after it.
     */
    override val goldBetRestrictionProvider: IGoldBetRestrictionProvider = GoldBetRestrictionProvider(
            stakeLimitsProvider = stakeLimitsProvider,
            contentRepository = contentRepository
    )

    /**
     * Builds share URIs from siteBaseUrl, the user-accepted items and the stake data.
     */
    override val couponUriProvider: ICouponUriProvider = CouponUriProvider(
            domain = appFeatures.siteBaseUrl,
            rxUserAcceptedCouponItems = couponItemsProvider.rxUserAcceptedCouponItems,
            rxStakeData = stakeDataProvider.rxStakeData,
    )

    /**
     * Gets both the repository and the bundle stream, so it can write accepted changes straight
     * into the cart.
     */
    override val couponChangesAcceptor: ICouponChangesAcceptor = CouponChangesAcceptor(
            repository = cartRepository,
            rxCouponItemBundles = couponItemsProvider.rxCouponItemBundles,
    )

    override val subscriptionProvider: ISubscriptionProvider = SubscriptionProvider(
            eventSubscriptionUC = eventSubscriptionUC,
            couponSubscriptionUC = couponSubscriptionUC,
            cacheFactory = cacheFactory
    )

    /**
     * Aggregates most of the providers above. Its rxBetPlaceStatus is then consumed by
     * bettingDisallowedStateProvider.
     */
    override val betProcessProvider: IBetProcessProvider = BetProcessProvider(
            localeManager = localeManager,
            stakeDataProvider = stakeDataProvider,
            couponItemsProvider = couponItemsProvider,
            couponProvider = couponProvider,
            subscriptionProvider = subscriptionProvider,
            betController = betController,
            sessionWatcher = sessionWatcher,
            sessionUpdater = sessionUpdater,
            profileWatcher = profileWatcher,
            profileConsumer = profileConsumer,
            analyticsController = analyticsController,
    )

    /**
     * Combines stake, bet type, limits, bundles, placement status and both relays into a single
     * disallowed state. makeDepositStateProvider reads that state in turn.
     */
    override val bettingDisallowedStateProvider: IBettingDisallowedStateProvider = BettingDisallowedStateProvider(
            isSingleBetMode = false,
            rxStakeData = stakeDataProvider.rxStakeData,
            rxBetType = rxBetType.map { it.type },
            rxLimits = stakeLimitsProvider.rxStakeLimits,
            rxCouponItemBundles = couponItemsProvider.rxCouponItemBundles,
            rxBetPlaceStatus = betProcessProvider.rxBetPlaceStatus,
            rxCouponRestriction = rxCouponRestriction,
            rxCouponRejection = rxCouponRejection,
            profileWatcher = profileWatcher,
    )
    // endregion

    override val rxSelectedCouponItemBundles: Observable<List<CouponItemBundle>>
        get() = Observables
                .combineLatest(
                        couponItemsProvider.rxCouponItemBundles,
                        rxBetType,
                )
                .map(::selectedCouponItemBundles)

    // region implementation

    override val makeDepositStateProvider: IMakeDepositStateProvider = MakeDepositStateProvider(
            sessionWatcher = sessionWatcher,
            profileWatcher = profileWatcher,
            rxStakeData = stakeDataProvider.rxStakeData,
            rxLimits = stakeLimitsProvider.rxStakeLimits,
            rxBettingDisallowedState = bettingDisallowedStateProvider.rxBettingDisallowedState,
    )

    /**
     * Takes the current type from the replayed rxBetType and passes it with the requested type to
     * SelectBetTypeFunction. It then stores the result. The signal is sent only after the write
     * completes, so when rxBetType reads the selection again it sees the new value rather than the
     * old one.
     */
    override fun selectBetType(betType: BetType): Completable = rxBetType
            .firstOrError()
            .map { currentBetType -> SelectBetTypeFunction(betType, this).invoke(currentBetType) }
            .flatMapCompletable { newBetType ->
                couponSelectedBetTypeProvider
                        .writeSelectedAugmentedBetType(newBetType)
                        .ignoreElement()
                        .doOnComplete { rxBetTypeChanged.accept(Unit) }
            }

    /**
     * Deferred with fromCallable, so the cart is read when the Completable is subscribed, not when
     * resetBetType is called.
     */
    override fun resetBetType(): Completable = Single
            .fromCallable {
                val singleCouponItem = cartRepository.acceptedCouponItems.singleOrNull()
                // singleOrNull returns null for zero items and for more than one. One item with id
                // X gives Single(X), while an empty cart or a cart of three gives Express.
                singleCouponItem?.let { BetType.Single(it.compositeQuoteID) as BetType } ?: BetType.Express
            }
            .flatMapCompletable(::selectBetType)

    /**
     * Unlike rxBetType, this reads the accepted items eagerly, when adjustBetType is called, and
     * not when the returned Completable is subscribed.
     */
    override fun adjustBetType(resetOnlyIfSingleBetType: Boolean): Completable {
        val acceptedCouponItems = cartRepository.acceptedCouponItems
        return rxBetType
                .firstOrError()
                .flatMapCompletable { betType ->
                    when {
                        // Any non-system type with two or more items becomes Express, including a
                        // Single left over from a one-item cart.
                        betType !is AugmentedBetType.System && acceptedCouponItems.count() > 1 -> {
                            selectBetType(BetType.Express)
                        }
                        // A non-system type with exactly one item becomes Single for that item.
                        // With zero items, no branch changes anything.
                        betType !is AugmentedBetType.System && acceptedCouponItems.count() == 1 -> {
                            selectBetType(BetType.Single(acceptedCouponItems.first().compositeQuoteID))
                        }
                        // A system is reduced only when it needs at least as many bets as there
                        // are items. With 3 items, a system of 3 becomes System(2) and a system of
                        // 2 stays unchanged.
                        betType is AugmentedBetType.System -> {
                            betType.type
                                    .takeIf { betSystem -> betSystem.betsInSystem >= acceptedCouponItems.count() }
                                    ?.let { selectBetType(BetType.System(acceptedCouponItems.count() - 1)) }
                                    ?: Completable.complete()
                        }
                        else -> Completable.complete()
                    }
                }
    }

    /**
     * Each blocked item is removed by its event and quote id. The removals are merged, so they run
     * concurrently, and an empty list completes at once.
     */
    override fun clearAllBlockedCouponItems(): Completable = couponItemsProvider.allBlockedCouponItems
            .map(::clearAllBlockedCouponItemsMapper)
            .flatMapCompletable { couponItems ->
                Completable.merge(
                        couponItems.map { couponItem ->
                            cartRepository.removeCouponItem(couponItem.eventID, couponItem.quoteID)
                        }
                )
            }

    /**
     * Same as the blocked case but for removed items. If any removal fails, the merged Completable
     * fails.
     */
    override fun clearAllRemovedCouponItems(): Completable = couponItemsProvider.allRemovedCouponItems
            .map(::clearAllRemovedCouponItemsMapper)
            .flatMapCompletable { couponItems ->
                Completable.merge(
                        couponItems.map { couponItem ->
                            cartRepository.removeCouponItem(couponItem.eventID, couponItem.quoteID)
                        }
                )
            }

    /**
     * Decoding inside fromCallable means a malformed segment arrives as an error signal instead of
     * being thrown to the caller. A response of another type, or null bets, gives false. doOnError
     * only logs, and the error still reaches the subscriber.
     */
    override fun buildCouponFromUrlSegment(couponSegment: String, shouldBeReplaced: Boolean): Single<Boolean> = Single
            .fromCallable { CouponUriDecoder().decodeCouponSegment(couponSegment) }
            .flatMap { coupon -> betController.betSlipInfo(coupon) }
            .flatMap { response ->
                response.getInstanceOrNull<BetSlipInfoResponse>()?.bets
                        ?.let { bets ->
                            val couponItemCreator = CouponItemCreator(EventAdapter(), QuoteAdapter())
                            // Every bet serves as both event and quote, tagged as a Referral
                            // source. Items whose event has finished or whose quote was removed
                            // are dropped before anything is written.
                            val couponItems = bets
                                    .map { couponItemCreator.createCouponItem(it, it, BetSource.Referral, null) }
                                    .filter { !(it.isEventFinished || it.isQuoteRemoved) }
                            // Returns false when every bet was filtered out, and in that case
                            // leaves the cart untouched.
                            if (couponItems.isEmpty()) {
                                Single.just(false)
                            } else {
                                // When shouldBeReplaced is true, addOn is false and the cart is
                                // replaced; when it is false, the items are added on. The stored
                                // bet type is then cleared and signalled, so rxBetType falls back
                                // to one item meaning Single and anything else meaning Express.
                                cartRepository.updateCouponItems(couponItems, CouponItemState.USER_ACCEPTED, addOn = !shouldBeReplaced)
                                        .andThen(couponSelectedBetTypeProvider.clearSelectedAugmentedBetType().doOnComplete { rxBetTypeChanged.accept(Unit) })
                                        .andThen(Single.just(true))
                            }
                        }
                        ?: Single.just(false)
            }
            .doOnError(::couponSegmentErrorHandler)

    /**
     * Delegates to couponUpdater. The flag asks that update to return a restriction-free coupon.
     */
    override fun requestCouponUpdate(requestRestrictionFreeCoupon: Boolean): Completable =
            couponUpdater.updateNow(requestRestrictionFreeCoupon)

    /**
     * Runs all four trackers together. If any one of them fails, the merged Completable fails.
     */
    override fun trackCouponChanges(): Completable = Completable.merge(listOf(
                couponItemsProvider.trackCouponChanges(),
                couponProvider.trackCouponChanges(),
                couponUriProvider.trackCouponChanges(),
                stakeDataProvider.trackCouponChanges(),
        )
    )

    /**
     * Inside this method, couponUpdater means the ICouponItemUpdater parameter and not the class
     * property of the same name. CouponUpdater calls this method through its onCouponItemsUpdated
     * callback.
     */
    override fun updateCouponItems(
            couponItemCreator: ICouponItemCreator<BetDTO, BetDTO>,
            couponUpdater: ICouponItemUpdater<BetDTO, BetDTO>,
            couponUpdateResult: CouponUpdateResult,
    ): Completable =
            when (couponUpdateResult) {
                is CouponUpdateResult.Success -> {
                    // Runs when the Completable is built, not when it is subscribed, so the error
                    // clears even if the result is never subscribed.
                    rxCouponUpdateError.accept(None)

                    // A restriction-free result replaces the whole cart (addOn = false) with items
                    // built from its bets. Each item keeps isCombo from the previous item that has
                    // the same event id and factor id, or null if there is none.
                    if (couponUpdateResult.isRestrictionFree)
                        // The flag is set in doOnSubscribe on the outer chain, so it becomes true
                        // before the cart write starts.
                        cartRepository
                                .updateCouponItems(
                                        couponItems = couponUpdateResult.bets.map { bet ->
                                            couponItemCreator.createCouponItem(
                                                    event = bet,
                                                    quote = bet,
                                                    source = BetSource.RestrictionFree,
                                                    isCombo = couponUpdateResult.couponItems.firstOrNull { couponItem ->
                                                        couponItem.eventID == bet.event.id && couponItem.quoteID == bet.factor.id
                                                    }?.isCombo
                                            )
                                        },
                                        state = CouponItemState.USER_ACCEPTED,
                                        addOn = false,
                                )
                                .andThen(
                                when {
                                    // The system size from the result takes priority. Otherwise
                                    // two or more bets select Express, and a single bet leaves the
                                    // current selection as it is.
                                    couponUpdateResult.system != null -> selectBetType(BetType.System(couponUpdateResult.system!!))
                                    couponUpdateResult.bets.count() > 1 -> selectBetType(BetType.Express)
                                    else -> Completable.complete()
                                })
                                .doOnSubscribe { shouldSkipNextCouponItemAddNotification.set(true) }
                    else {
                        // Picks the last non-Unknown analytics source among the items sent. For
                        // example, the sources [Referral, Unknown, null] give Referral, and no
                        // usable source gives null.
                        val couponItemSource = couponUpdateResult.couponItems.mapNotNull { couponItem ->
                            couponItem.analyticsInfo?.source
                        }.lastOrNull { couponItemSource -> couponItemSource != BetSource.Unknown }

                        // The three steps run in strict order because andThen subscribes to the
                        // next one only after the previous completes. Each step reads the cart
                        // through its own firstOrError at that moment.
                        updateCouponItemsRxUpdate(couponUpdateResult, cartRepository, couponItemCreator, couponItemSource, cartRepository.rxAcceptedCouponItems.firstOrError())
                                .andThen(updateCouponItemsRxIncomplete(couponUpdateResult, cartRepository, couponItemCreator, cartRepository.rxAcceptedCouponItems.firstOrError()))
                                .andThen(updateCouponItemsRxComplete(couponUpdateResult, couponUpdater, cartRepository.rxAcceptedCouponItems.firstOrError()))
                    }
                }

                is CouponUpdateResult.Error ->
                    Completable.fromAction {
                        // Runs lazily inside fromAction, so nothing is published until the
                        // Completable is subscribed.
                        val error = CouponUpdateError(couponUpdateResult.errorData)
                        rxCouponUpdateError.accept(error.toOptional())
                        // The callback stamps each item it receives with this error through
                        // alterCouponItemsCallback.
                        couponUpdater.alterCouponItems({ couponItem -> alterCouponItemsCallback(error, couponItem) })
                    }
            }

    /**
     * The clear sends no signal. resetBetType then computes Single or Express from the cart and
     * writes it through selectBetType, which does signal, so afterwards a stored selection exists
     * again.
     */
    override fun resetSelectedCouponBetType(): Completable = couponSelectedBetTypeProvider
            .clearSelectedAugmentedBetType()
            .andThen(resetBetType())

    // endregion

    private fun selectBetTypeMapper(betType: BetType, currentBetType: AugmentedBetType): AugmentedBetType =
            if (betType is BetType.System && currentBetType is AugmentedBetType.System) {
                // Switching from one system to another keeps isInSystemSelectionMode. Every other
                // change starts a system with that flag false.
                AugmentedBetType.System(betType, currentBetType.isInSystemSelectionMode)
            } else when (betType) {
                is BetType.Single -> AugmentedBetType.Single(betType)
                is BetType.Express -> AugmentedBetType.Express(betType)
                is BetType.System -> AugmentedBetType.System(betType, false)
            }

    /**
     * Single keeps only the bundle whose compositeQuoteID equals the selected couponItemId. For
     * example, bundles A, B, C with Single(B) give [B], and Express or System give all three.
     */
    private fun selectedCouponItemBundles(bundlesAndBetType: Pair<List<CouponItemBundle>, AugmentedBetType>): List<CouponItemBundle> {
        val (couponItemBundles, betType) = bundlesAndBetType
        val type = betType.type
        return if (type is BetType.Single) {
            couponItemBundles.filter { bundle -> bundle.couponItem.compositeQuoteID == type.couponItemId }
        } else {
            couponItemBundles
        }
    }

    /**
     * Strips the bundles down to their items, so removal can use each item's eventID and quoteID.
     */
    private fun clearAllBlockedCouponItemsMapper(bundles: List<CouponItemBundle>): List<CouponItem> =
            bundles.map { bundle -> bundle.couponItem }

    /**
     * Same reduction as for blocked items, used by clearAllRemovedCouponItems.
     */
    private fun clearAllRemovedCouponItemsMapper(bundles: List<CouponItemBundle>): List<CouponItem> =
            bundles.map { bundle -> bundle.couponItem }

    /**
     * Only prints the trace. Because it runs from doOnError, the error is not swallowed.
     */
    private fun couponSegmentErrorHandler(error: Throwable) {
        error.printStackTrace()
    }

    /**
     * Returns a copy, so the item passed in is not changed.
     */
    private fun alterCouponItemsCallback(error: CouponUpdateError, couponItem: CouponItem): CouponItem =
            couponItem.copy(lastUpdateError = error)

    /**
     * Refreshes only the items already in the cart, using the chosen source or Unknown. For
     * example, if the cart holds A and B and the bets give A and C, only A is written here.
     */
    private fun updateCouponItemsRxUpdate(
            couponUpdateResult: CouponUpdateResult.Success,
            cartRepository: ICouponRepository,
            couponItemCreator: ICouponItemCreator<BetDTO, BetDTO>,
            couponItemSource: BetSource?,
            rxAcceptedCouponItems: Single<List<AcceptedCouponItem>>,
    ): Completable = rxAcceptedCouponItems.flatMapCompletable { acceptedCouponItems ->
        val acceptedCompositeQuoteIDs = acceptedCouponItems.map { it.compositeQuoteID }
        // refreshes the items that are already in the cart
        val couponItems = couponUpdateResult.bets
                .map { bet -> couponItemCreator.createCouponItem(bet, bet, couponItemSource ?: BetSource.Unknown, null) }
                .filter { couponItem -> couponItem.compositeQuoteID in acceptedCompositeQuoteIDs }
        // Skips the repository call when no bet matches a cart item.
        if (couponItems.isEmpty()) {
            Completable.complete()
        } else {
            cartRepository.updateCouponItems(couponItems, CouponItemState.USER_ACCEPTED, addOn = true)
        }
    }

    /**
     * Adds the bets the cart lacks, always tagged Unknown. In the same example, only C is added
     * here.
     */
    private fun updateCouponItemsRxIncomplete(
            couponUpdateResult: CouponUpdateResult.Success,
            cartRepository: ICouponRepository,
            couponItemCreator: ICouponItemCreator<BetDTO, BetDTO>,
            rxAcceptedCouponItems: Single<List<AcceptedCouponItem>>,
    ): Completable = rxAcceptedCouponItems.flatMapCompletable { acceptedCouponItems ->
        val acceptedCompositeQuoteIDs = acceptedCouponItems.map { it.compositeQuoteID }
        // adds the items that the update returned but the cart does not have yet
        val couponItems = couponUpdateResult.bets
                .map { bet -> couponItemCreator.createCouponItem(bet, bet, BetSource.Unknown, null) }
                .filterNot { couponItem -> couponItem.compositeQuoteID in acceptedCompositeQuoteIDs }
        // Skips the write when every returned bet is already in the cart.
        if (couponItems.isEmpty()) {
            Completable.complete()
        } else {
            cartRepository.updateCouponItems(couponItems, CouponItemState.USER_ACCEPTED, addOn = true)
        }
    }

    /**
     * The accepted list is ignored. The Single only delays the alteration until the cart has
     * emitted.
     */
    private fun updateCouponItemsRxComplete(
            couponUpdateResult: CouponUpdateResult.Success,
            couponUpdater: ICouponItemUpdater<BetDTO, BetDTO>,
            rxAcceptedCouponItems: Single<List<AcceptedCouponItem>>,
    ): Completable = rxAcceptedCouponItems.flatMapCompletable {
        Completable.fromAction {
            // Each item is swapped for the result item with the same event and quote id. Items
            // without a match are kept unchanged.
            couponUpdater.alterCouponItems({ couponItem ->
                couponUpdateResult.couponItems.firstOrNull { updatedCouponItem ->
                    updatedCouponItem.eventID == couponItem.eventID && updatedCouponItem.quoteID == couponItem.quoteID
                } ?: couponItem
            })
        }
    }
}
