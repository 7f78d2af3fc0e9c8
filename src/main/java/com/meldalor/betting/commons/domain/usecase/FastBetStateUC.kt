/*
 * Builds the reactive state for placing a single-selection fast bet out of a chain of providers
 * that all work on one coupon repository. The coupon items provider is the root, and the bet type,
 * stake, limits, bet process, disallowed and deposit states are built from its streams and from
 * each other. Three relays (restriction, rejection and update error) are shared between the coupon
 * updater, the betting-disallowed provider and the update callback. performFastBet stores the item
 * when no bet is in progress, records the stake and then places the bet. Results from the coupon
 * updater come back through updateCouponItems, which rewrites or refreshes the stored items or
 * publishes an error.
 */
package com.meldalor.betting.commons.domain.usecase

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.meldalor.analytics.api.domain.controller.IAnalyticsController
import com.meldalor.betting.api.domain.controller.IBetController
import com.meldalor.betting.api.domain.data.AugmentedBetType
import com.meldalor.betting.api.domain.data.BetInputSource
import com.meldalor.betting.api.domain.data.StakeData
import com.meldalor.betting.api.domain.usecase.adapter.ICouponItemCreator
import com.meldalor.betting.api.domain.usecase.adapter.ICouponItemUpdater
import com.meldalor.betting.api.domain.usecase.internal.data.CouponRejection
import com.meldalor.betting.api.domain.usecase.internal.data.CouponRestriction
import com.meldalor.betting.api.domain.usecase.internal.data.CouponUpdateResult
import com.meldalor.betting.api.domain.usecase.internal.provider.betsettings.IBetSettingsProvider
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.betprocess.IBetProcessProvider
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.bettingdisallowed.IBettingDisallowedStateProvider
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.couponstate.ICouponChangesAcceptor
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.couponstate.ICouponItemsProvider
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.couponstate.ICouponProvider
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.couponstate.ICouponUpdater
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.couponstate.ICouponUriProvider
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.goldbet.IGoldBetRestrictionProvider
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.limits.IStakeLimitsProvider
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.makedeposit.IMakeDepositStateProvider
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.stake.IStakeDataProvider
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.widgetstate.IComboBetAlertStateProvider
import com.meldalor.betting.api.domain.usecase.internal.provider.subscription.ISubscriptionProvider
import com.meldalor.betting.api.domain.usecase.internal.usecase.regular.IFastBetStateUC
import com.meldalor.betting.commons.domain.usecase.internal.BetUcUtil
import com.meldalor.betting.commons.domain.usecase.internal.limits.StakeLimitsProvider
import com.meldalor.betting.commons.domain.usecase.internal.provider.regular.betprocess.BetProcessProvider
import com.meldalor.betting.commons.domain.usecase.internal.provider.regular.bettingdisallowed.BettingDisallowedStateProvider
import com.meldalor.betting.commons.domain.usecase.internal.provider.regular.couponstate.CouponChangesAcceptor
import com.meldalor.betting.commons.domain.usecase.internal.provider.regular.couponstate.CouponItemsProvider
import com.meldalor.betting.commons.domain.usecase.internal.provider.regular.couponstate.CouponUpdater
import com.meldalor.betting.commons.domain.usecase.internal.provider.regular.couponstate.CouponUriProvider
import com.meldalor.betting.commons.domain.usecase.internal.provider.regular.couponstate.SingleBetCouponProvider
import com.meldalor.betting.commons.domain.usecase.internal.provider.regular.goldbet.GoldBetRestrictionProvider
import com.meldalor.betting.commons.domain.usecase.internal.provider.regular.makedeposit.MakeDepositStateProvider
import com.meldalor.betting.commons.domain.usecase.internal.provider.regular.stake.StakeDataProvider
import com.meldalor.betting.commons.domain.usecase.internal.provider.regular.widgetstate.ComboBetAlertStateProvider
import com.meldalor.betting.commons.domain.usecase.internal.provider.subscription.SubscriptionProvider
import com.meldalor.core.api.data.RuntimeData
import com.meldalor.core.api.data.cashe.ICacheFactory
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.core.currency.api.domain.ICurrencyFactory
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.quotes.api.domain.BetChangeSettings
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.coupon.api.domain.data.BetSource
import com.meldalor.coupon.api.domain.data.BetType
import com.meldalor.coupon.api.domain.data.CouponItem
import com.meldalor.coupon.api.domain.data.CouponItemState
import com.meldalor.coupon.api.domain.data.CouponUpdateError
import com.meldalor.coupon.api.domain.repository.ICouponRepository
import com.meldalor.coupon.commons.network.data.BetDTO
import com.meldalor.onboarding.api.domain.IOnboardingController
import com.meldalor.subscription.api.domain.usecase.ICouponSubscriptionUC
import com.meldalor.subscription.api.domain.usecase.IEventSubscriptionUC
import com.jakewharton.rx.replayingShare
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Completable
import io.reactivex.Observable
import java.math.BigDecimal
import kotlin.NoWhenBranchMatchedException

/**
 * Construction only wires objects together: property initializers run in declaration order, so
 * each provider must stay declared below every field it reads.
 */
@Suppress("LongParameterList")
internal class FastBetStateUC(
    localeManager: ILocaleManager,
    runtimeData: RuntimeData,
    appFeatures: IAppFeatures,
    override val betSettingsProvider: IBetSettingsProvider,
    private val singleBetRepository: ICouponRepository,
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
    onboardingController: IOnboardingController
) : IFastBetStateUC {

    /**
     * Starts at None so every subscriber gets a value at once; the same relay is handed to both
     * the coupon updater and the betting-disallowed provider.
     */
    override val rxCouponRestriction: Relay<Optional<CouponRestriction>> = BehaviorRelay.createDefault(None)

    override val rxCouponRejection: Relay<Optional<CouponRejection>> = BehaviorRelay.createDefault(None)

    /**
     * Within the code shown, written only by updateCouponItems: reset to None on a successful
     * update and set to the error on a failed one.
     */
    override val rxCouponUpdateError: Relay<Optional<CouponUpdateError>> = BehaviorRelay.createDefault(None)

    /**
     * Root of the chain: reads the shared repository and the bet change settings, and its item and
     * bundle streams feed most of the providers below.
     */
    override val couponItemsProvider: ICouponItemsProvider = CouponItemsProvider(
        singleBetRepository, betSettingsProvider.rxBetChangeSettings
    )

    override val comboBetAlertStateProvider: IComboBetAlertStateProvider = ComboBetAlertStateProvider(
        couponItemsProvider.rxCouponItemBundles,
        onboardingController
    )

    /**
     * Empty lists are filtered out, so no type is emitted until an item is accepted; for items [A,
     * B] the type is Single(A.compositeQuoteID). replayingShare shares one upstream subscription
     * and replays the last type to late subscribers.
     */
    override val rxBetType: Observable<AugmentedBetType.Single> = couponItemsProvider.rxUserAcceptedCouponItems
        .filter { it.isNotEmpty() }
        .map { AugmentedBetType.Single(BetType.Single(it.first().compositeQuoteID)) }
        .replayingShare()

    /**
     * Receives the plain BetType stream, both relays and updateCouponItems as the callback that
     * applies each update result.
     */
    override val couponUpdater: ICouponUpdater = CouponUpdater(
        betController,
        couponItemsProvider,
        rxBetType.map { it.type },
        rxCouponRestriction,
        rxCouponRejection,
        ::updateCouponItems
    )

    /**
     * Stake data depends on the coupon updater, so it can only be built after it.
     */
    override val stakeDataProvider: IStakeDataProvider = StakeDataProvider(
        couponUpdater, profileWatcher, betSettingsProvider, cacheFactory
    )

    override val couponUriProvider: ICouponUriProvider = CouponUriProvider(
        appFeatures.siteBaseUrl, couponItemsProvider.rxUserAcceptedCouponItems, stakeDataProvider.rxStakeData
    )

    /**
     * Builds the single-bet coupon from the user-accepted items, the current stake and the bet
     * change settings.
     */
    override val couponProvider: ICouponProvider = SingleBetCouponProvider(
        couponItemsProvider.rxUserAcceptedCouponItems, stakeDataProvider.rxStakeData, betSettingsProvider.rxBetChangeSettings
    )

    /**
     * Limits follow the last accepted items rather than the user-accepted stream, together with
     * the current bet type.
     */
    override val stakeLimitsProvider: IStakeLimitsProvider = StakeLimitsProvider(
        betController, sessionWatcher, profileWatcher,
        couponItemsProvider.rxLastAcceptedCouponItems, rxBetType.map { it.type },
        runtimeData,
        contentRepository, currencyFactory, appFeatures
    )

    override val goldBetRestrictionProvider: IGoldBetRestrictionProvider = GoldBetRestrictionProvider(
        stakeLimitsProvider, contentRepository
    )

    override val couponChangesAcceptor: ICouponChangesAcceptor = CouponChangesAcceptor(
        singleBetRepository, couponItemsProvider.rxCouponItemBundles
    )

    override val subscriptionProvider: ISubscriptionProvider = SubscriptionProvider(
        eventSubscriptionUC, couponSubscriptionUC, cacheFactory
    )

    /**
     * Owns the bet placement status that performFastBet reads and resets, and performs the actual
     * placement.
     */
    override val betProcessProvider: IBetProcessProvider = BetProcessProvider(
        localeManager,
        stakeDataProvider,
        couponItemsProvider,
        couponProvider,
        subscriptionProvider,
        betController,
        sessionWatcher,
        sessionUpdater,
        profileWatcher,
        profileConsumer,
        analyticsController
    )
    /**
     * Combines stake, bet type, limits, item bundles, placement status and both shared relays into
     * one state.
     */
    override val bettingDisallowedStateProvider: IBettingDisallowedStateProvider = BettingDisallowedStateProvider(
        false,
        stakeDataProvider.rxStakeData,
        rxBetType.map { it.type },
        stakeLimitsProvider.rxStakeLimits,
        couponItemsProvider.rxCouponItemBundles,
        betProcessProvider.rxBetPlaceStatus,
        rxCouponRestriction,
        rxCouponRejection,
        profileWatcher
    )
    /**
     * Reads the disallowed state, so it must stay declared after bettingDisallowedStateProvider.
     */
    override val makeDepositStateProvider: IMakeDepositStateProvider = MakeDepositStateProvider(
        sessionWatcher, profileWatcher,
        stakeDataProvider.rxStakeData,
        stakeLimitsProvider.rxStakeLimits,
        bettingDisallowedStateProvider.rxBettingDisallowedState
    )

    /**
     * Places a one-item Single bet. Any error in the preparation step ends the Completable before
     * placeBet is subscribed.
     */
    override fun performFastBet(couponItem: CouponItem, stakeValue: BigDecimal?): Completable {
        // An explicit stake wins; otherwise the stake from Enabled fast-bet settings; otherwise
        // zero. For example, a null stakeValue with Enabled settings holding 50 gives 50, while
        // null or non-Enabled settings give 0.
        val stake = stakeValue
            ?: betSettingsProvider.betSettings?.betChangeSettings?.fastBetSettings
                .let { it as? BetChangeSettings.FastBetSettings.Enabled }
                ?.stake
            ?: BigDecimal.ZERO

        // The coupon is built straight from the given item, so placement does not wait for the
        // repository streams to pick it up.
        val coupon = BetUcUtil.createCoupon(
            listOf(couponItem),
            BetType.Single(couponItem.compositeQuoteID),
            StakeData.Monetary(stake, BetInputSource.Monetary.FastBet),
            betSettingsProvider.betSettings?.betChangeSettings
        )

        // Both completables are subscribed together, and placeBet starts only after both complete.
        // The status is read once; an absent status counts as terminal, and an empty status stream
        // makes firstOrError fail the whole call.
        return Completable.merge(
            listOf(
                betProcessProvider.rxBetPlaceStatus
                    .firstOrError()
                    .map { it.toNullable()?.isTerminal ?: true }
                    .flatMapCompletable { isTerminalStatus ->
                        if (isTerminalStatus) {
                            // When the previous bet has finished or none exists, the status is
                            // cleared first and then the item is written to the repository as user
                            // accepted.
                            betProcessProvider.resetStatus()
                                .andThen(singleBetRepository.updateCouponItems(listOf(couponItem), CouponItemState.USER_ACCEPTED, false))
                        } else {
                            // While a bet is still running, the repository and status are left as
                            // they are, but placeBet still runs afterwards.
                            Completable.complete()
                        }
                    },
                Completable.fromCallable { stakeDataProvider.setFastBetStakeValue(stake) }
            )
        )
            .andThen(betProcessProvider.placeBet(coupon, listOf(couponItem)))
    }

    /**
     * Forwards the flag to the updater; true asks for a restriction-free coupon, which leads to
     * the rebuild branch in updateCouponItems.
     */
    override fun requestCouponUpdate(requestRestrictionFreeCoupon: Boolean): Completable =
        couponUpdater.updateNow(requestRestrictionFreeCoupon)

    /**
     * Runs the four trackers together; the merged Completable completes when all four complete,
     * and the first error ends it and disposes the rest.
     */
    override fun trackCouponChanges(): Completable = Completable.merge(
        listOf(
            couponItemsProvider.trackCouponChanges(),
            couponProvider.trackCouponChanges(),
            couponUriProvider.trackCouponChanges(),
            stakeDataProvider.trackCouponChanges()
        )
    )

    /**
     * Result callback given to CouponUpdater. The branch is chosen from the result subtype and
     * from the first stored item's state.
     */
    private fun updateCouponItems(
        couponItemCreator: ICouponItemCreator<BetDTO, BetDTO>,
        updater: ICouponItemUpdater<BetDTO, BetDTO>,
        couponUpdateResult: CouponUpdateResult
    ): Completable =
        if (couponUpdateResult is CouponUpdateResult.Success) {
            // Runs as soon as this method is called, not on subscription as the Error branch does.
            rxCouponUpdateError.accept(None)
            // A snapshot taken at call time; later repository changes are not seen by this branch.
            val acceptedCouponItems = singleBetRepository.acceptedCouponItems
            // Only the first accepted item's incomplete flag decides between rebuilding all items
            // and refreshing their events.
            if (acceptedCouponItems.isNotEmpty() && acceptedCouponItems.first().userAccepted.isIncomplete) {
                // Recreate the items from the restriction-free coupon, keeping the combo flag of matching items
                val newCouponItems = couponUpdateResult.bets.map { bet ->
                    val betSource = BetSource.RestrictionFree
                    // Null when no previous item matches both the event id and the quote id of the
                    // bet, so the new item gets no inherited combo flag.
                    val prevCf = couponUpdateResult.couponItems.firstOrNull {
                        it.eventID == bet.event.id && it.quoteID == bet.factor.id
                    }?.isCombo
                    // The same bet is passed as both creator inputs, and every item is tagged
                    // RestrictionFree.
                    couponItemCreator
                        .createCouponItem(bet, bet, betSource, prevCf)
                }
                // The rebuilt list is stored as user accepted, which feeds
                // rxUserAcceptedCouponItems and so rxBetType and the stake and coupon streams.
                singleBetRepository.updateCouponItems(
                    newCouponItems,
                    CouponItemState.USER_ACCEPTED,
                    false
                )
            } else {
                // Keeps the existing items and only refreshes their event data from the returned
                // bets; deferred until subscription.
                Completable.fromAction { updater.updateEvents(couponUpdateResult.bets, false) }
            }
        } else if (couponUpdateResult is CouponUpdateResult.Error) {
            // Deferred, so the error is published and stored only once the returned Completable is
            // subscribed.
            Completable.fromAction {
                val error = CouponUpdateError(couponUpdateResult.errorData)
                rxCouponUpdateError.accept(error.toOptional())
                // Gives each updated item a copy carrying the same error, so the failure stays
                // with the items as well as in the relay.
                updater.alterCouponItems { it.copy(lastUpdateError = error) }
            }
        } else {
            // Any other result subtype makes the call itself throw, instead of returning a failed
            // Completable.
            throw NoWhenBranchMatchedException()
        }
}
