/*
 * Builds the single-bet coupon state by wiring a chain of providers around one coupon repository
 * and feeding server coupon updates back into it. The property initializers run top to bottom, so
 * each provider can read the streams of the ones declared above it. Accepted coupon items flow
 * from the repository into rxBetType, which in turn feeds the updater, the stake limits and the
 * betting-disallowed state. CouponUpdater receives updateCouponItems as a callback, and each
 * update result either reconciles the repository or publishes an error. Three relays hold shared
 * restriction, rejection and update-error state, and each starts at None.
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
import com.meldalor.betting.api.domain.usecase.internal.usecase.regular.ISingleBetStateUC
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
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Implements ISingleBetStateUC. Almost every constructor argument is only passed into providers
 * during construction; the class keeps just the repository and couponStateUC as fields for its own
 * methods.
 */
internal class SingleBetStateUC(
    localeManager: ILocaleManager,
    runtimeData: RuntimeData,
    appFeatures: IAppFeatures,
    betSettingsProvider: IBetSettingsProvider,
    singleBetRepository: ICouponRepository,
    couponStateUC: ICouponStateUC,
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
) : ISingleBetStateUC {

    /**
     * The single-bet coupon store. selectCouponItem, both clearIf methods and every branch of
     * updateCouponItems read from it or write through it.
     */
    private val singleBetRepository: ICouponRepository =
        singleBetRepository

    /**
     * Used only when an update result holds more than one bet: the repository is cleared first,
     * and the result is then handed to this use case.
     */
    private val couponStateUC: ICouponStateUC =
        couponStateUC

    /**
     * A BehaviorRelay seeded with None, so a new subscriber gets an empty state at once instead of
     * waiting. It is passed to both CouponUpdater and BettingDisallowedStateProvider.
     */
    override val rxCouponRestriction: Relay<Optional<CouponRestriction>> =
        BehaviorRelay.createDefault(None)

    override val rxCouponRejection: Relay<Optional<CouponRejection>> =
        BehaviorRelay.createDefault(None)

    /**
     * Within this class it is written only by updateCouponItems. Each Success resets it to None,
     * and each Error replaces it with the new error.
     */
    override val rxCouponUpdateError: Relay<Optional<CouponUpdateError>> =
        BehaviorRelay.createDefault(None)

    override val betSettingsProvider: IBetSettingsProvider =
        betSettingsProvider
    /**
     * Declared before every provider that reads its streams. Kotlin runs property initializers in
     * order, so moving a reader above this line would make it see an uninitialized null value
     * during construction.
     */
    override val couponItemsProvider: ICouponItemsProvider =
        CouponItemsProvider(
            singleBetRepository,
            betSettingsProvider.rxBetChangeSettings
        )

    /**
     * Derives the combo-bet alert state from the same item bundles that the other providers read.
     */
    override val comboBetAlertStateProvider: IComboBetAlertStateProvider =
        ComboBetAlertStateProvider(
            couponItemsProvider.rxCouponItemBundles,
            onboardingController
        )

    /**
     * Emits only for non-empty lists, which keeps first() from throwing. The bet targets the first
     * incomplete item's quote, or the first item's quote if none is incomplete. For example, items
     * [A complete, B incomplete] give B's quote, and [A, B] both complete give A's quote.
     */
    override val rxBetType: Observable<AugmentedBetType.Single> =
        couponItemsProvider.rxUserAcceptedCouponItems.filter { lastAcceptedCouponItems ->
            lastAcceptedCouponItems.isNotEmpty()
        }.map { augmentedBetType ->
            AugmentedBetType.Single(
                BetType.Single(
                    augmentedBetType.firstOrNull { it.isIncomplete }?.compositeQuoteID
                        ?: augmentedBetType.first().compositeQuoteID
                )
            )
        }

    /**
     * Receives the bound private updateCouponItems as the callback that applies each update
     * result. It also shares the restriction and rejection relays that
     * BettingDisallowedStateProvider reads.
     */
    override val couponUpdater: ICouponUpdater =
        CouponUpdater(
            betController,
            couponItemsProvider,
            rxBetType.map { it.type },
            rxCouponRestriction,
            rxCouponRejection,
            this::updateCouponItems
        )

    /**
     * Built on couponUpdater, so stake data follows the updated coupon. rxStakeData is then reused
     * by the URI, coupon, disallowed-state and deposit providers below.
     */
    override val stakeDataProvider: IStakeDataProvider =
        StakeDataProvider(
            couponUpdater,
            profileWatcher,
            betSettingsProvider,
            cacheFactory
        )

    /**
     * Combines the site base URL with the accepted items and the stake data to build the coupon
     * URI.
     */
    override val couponUriProvider: ICouponUriProvider =
        CouponUriProvider(
            appFeatures.siteBaseUrl,
            couponItemsProvider.rxUserAcceptedCouponItems,
            stakeDataProvider.rxStakeData
        )
    /**
     * Combines the accepted items, stake data and bet change settings into the single-bet coupon.
     */
    override val couponProvider: ICouponProvider =
        SingleBetCouponProvider(
            couponItemsProvider.rxUserAcceptedCouponItems,
            stakeDataProvider.rxStakeData,
            betSettingsProvider.rxBetChangeSettings
        )

    /**
     * The explicit map<BetType> widens AugmentedBetType.Single's type to BetType, the type this
     * provider's stream uses. Limits follow the last accepted items, not the user-accepted ones.
     */
    override val stakeLimitsProvider: IStakeLimitsProvider =
        StakeLimitsProvider(
            betController,
            sessionWatcher,
            profileWatcher,
            couponItemsProvider.rxLastAcceptedCouponItems,
            rxBetType.map<BetType> { it.type },
            runtimeData,
            contentRepository,
            currencyFactory,
            appFeatures
        )

    /**
     * Derives gold-bet restrictions from the stake limits computed just above.
     */
    override val goldBetRestrictionProvider: IGoldBetRestrictionProvider =
        GoldBetRestrictionProvider(
            stakeLimitsProvider,
            contentRepository
        )

    /**
     * Works directly on the repository, using the same bundle stream as the alert and
     * disallowed-state providers.
     */
    override val couponChangesAcceptor: ICouponChangesAcceptor =
        CouponChangesAcceptor(
            singleBetRepository,
            couponItemsProvider.rxCouponItemBundles
        )

    override val subscriptionProvider: ISubscriptionProvider =
        SubscriptionProvider(
            eventSubscriptionUC,
            couponSubscriptionUC,
            cacheFactory
        )

    /**
     * Declared after the stake, items, coupon and subscription providers, because it takes all
     * four as inputs. Its rxBetPlaceStatus feeds the disallowed state below.
     */
    override val betProcessProvider: IBetProcessProvider =
        BetProcessProvider(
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
     * Joins stake data, bet type, limits, bundles, bet-placing status and the two shared relays
     * into one betting-disallowed state.
     */
    override val bettingDisallowedStateProvider: IBettingDisallowedStateProvider =
        BettingDisallowedStateProvider(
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
     * Declared last because it reads rxBettingDisallowedState from the provider above.
     */
    override val makeDepositStateProvider: IMakeDepositStateProvider =
        MakeDepositStateProvider(
            sessionWatcher,
            profileWatcher,
            stakeDataProvider.rxStakeData,
            stakeLimitsProvider.rxStakeLimits,
            bettingDisallowedStateProvider.rxBettingDisallowedState
        )

    /**
     * Returns false and writes nothing when the coupon already holds exactly this one quote.
     * Otherwise it writes the item as USER_ACCEPTED and returns true.
     */
    override fun selectCouponItem(couponItem: CouponItem): Single<Boolean> {
        // fromCallable defers reading the repository until subscription, so the check sees the
        // state at that moment.
        return Single.fromCallable {
            // This compares whole lists. With accepted [X], selecting X gives true, so nothing
            // changes. With accepted [X, Y], selecting X compares a two-item list against a
            // one-item list, so X is written again.
            singleBetRepository.acceptedCouponItems
                .map { it.lastAccepted.compositeQuoteID } == listOf(couponItem.compositeQuoteID)
        }.flatMap { isAlreadySelected ->
            if (isAlreadySelected) {
                Single.just(false)
            } else {
                singleBetRepository.updateCouponItems(listOf(couponItem), CouponItemState.USER_ACCEPTED, false)
                    .andThen(Single.just(true))
            }
        }
    }

    /**
     * Hands the flag straight to couponUpdater.updateNow.
     */
    override fun requestCouponUpdate(requestRestrictionFreeCoupon: Boolean): Completable =
        couponUpdater.updateNow(requestRestrictionFreeCoupon)

    /**
     * Turns each emitted list of blocked bundles into plain coupon items and removes them from the
     * repository.
     */
    override fun clearIfBlocked(): Completable {
        return couponItemsProvider.allBlockedCouponItems
            .map { it.map { couponItemBundle -> couponItemBundle.couponItem } }
            .flatMapCompletable {
                singleBetRepository.removeCouponItems(it)
            }
    }

    /**
     * Works the same way as clearIfBlocked, but for the bundles that allRemovedCouponItems
     * reports.
     */
    override fun clearIfRemoved(): Completable {
        return couponItemsProvider.allRemovedCouponItems
            .map { it.map { couponItemBundle -> couponItemBundle.couponItem } }
            .flatMapCompletable {
                singleBetRepository.removeCouponItems(it)
            }
    }

    /**
     * Completable.merge subscribes to all four trackers together. It completes only after all four
     * complete, and the first error from any of them ends the whole merge with that error.
     */
    override fun trackCouponChanges(): Completable =
        Completable.merge(
            listOf(
                couponItemsProvider.trackCouponChanges(),
                couponProvider.trackCouponChanges(),
                couponUriProvider.trackCouponChanges(),
                stakeDataProvider.trackCouponChanges()
            )
        )

    /**
     * The callback given to CouponUpdater. A Success result is applied to the repository according
     * to the bet count and the restriction-free flag, and an Error result is published and stamped
     * onto the items.
     */
    private fun updateCouponItems(
        couponItemCreator: ICouponItemCreator<BetDTO, BetDTO>,
        updater: ICouponItemUpdater<BetDTO, BetDTO>,
        couponUpdateResult: CouponUpdateResult
    ): Completable {
        return when (couponUpdateResult) {
            is CouponUpdateResult.Success -> {
                // Clears any earlier update error as soon as a result succeeds, before the
                // repository work starts.
                rxCouponUpdateError.accept(None)
                if (couponUpdateResult.isRestrictionFree) {
                    // The restriction-free path branches on the bet count: zero bets empty the
                    // coupon, one bet replaces it with a RestrictionFree item, and two or more go
                    // through couponStateUC after a clear.
                    when (couponUpdateResult.bets.size) {
                        0 -> singleBetRepository.clear()
                        1 ->
                            singleBetRepository.updateCouponItems(
                                couponUpdateResult.bets.map {
                                    // The combo flag comes from the incoming coupon item whose
                                    // event ID and quote ID match the bet. It is null when there
                                    // is no match.
                                    couponItemCreator.createCouponItem(
                                        it,
                                        it,
                                        BetSource.RestrictionFree,
                                        couponUpdateResult.couponItems.firstOrNull { couponItem ->
                                            couponItem.eventID == it.event.id && couponItem.quoteID == it.factor.id
                                        }?.isCombo
                                    )
                                },
                                CouponItemState.USER_ACCEPTED,
                                false
                            )
                        else ->
                            singleBetRepository
                                .clear()
                                .andThen(
                                    couponStateUC.updateCouponItems(
                                        couponItemCreator,
                                        updater,
                                        couponUpdateResult
                                    )
                                )
                    }
                } else {
                    // Two or more bets leave single-bet handling: the coupon is cleared and
                    // couponStateUC applies the result.
                    if (couponUpdateResult.bets.size > 1) {
                        singleBetRepository.clear().andThen(
                            couponStateUC.updateCouponItems(
                                couponItemCreator,
                                updater,
                                couponUpdateResult
                            )
                        )
                    } else {
                        // Reads the current accepted items once. In RxJava, firstOrError fails
                        // with NoSuchElementException if the stream completes without emitting.
                        singleBetRepository.rxAcceptedCouponItems.firstOrError()
                            .flatMapCompletable { acceptedCouponItems ->
                                // Accepted items still in the coupon whose accepted quote is no longer among the bets
                                val changedItems =
                                    acceptedCouponItems.filter { couponItem ->
                                        couponUpdateResult.couponItems.any { betDTO ->
                                            betDTO.eventID == couponItem.eventID && betDTO.quoteID == couponItem.compositeQuoteID.quoteId
                                        } && couponUpdateResult.bets.none { betDTO ->
                                            betDTO.event.id == couponItem.eventID && betDTO.factor.id == couponItem.lastAccepted.quoteID
                                        }
                                    }
                                // Writes the returned bets first and only then removes the stale
                                // lastAccepted items, so the coupon is not left empty in between.
                                // For example, an accepted item on event 5 with quote 10 may come
                                // back as a bet on event 5 with quote 12. That item counts as
                                // changed, so quote 12 is written, quote 10 is removed, and the
                                // events are refreshed.
                                if (changedItems.isNotEmpty()) {
                                    singleBetRepository.updateCouponItems(
                                        couponUpdateResult.bets.map {
                                            // The bet source comes from the matching incoming
                                            // coupon item and falls back to BetSource.Unknown when
                                            // none matches. The combo flag is looked up the same
                                            // way.
                                            couponItemCreator.createCouponItem(
                                                it,
                                                it,
                                                couponUpdateResult.couponItems.firstOrNull { couponItem ->
                                                    couponItem.eventID == it.event.id && couponItem.quoteID == it.factor.id
                                                }?.analyticsInfo?.source ?: BetSource.Unknown,
                                                couponUpdateResult.couponItems.firstOrNull { couponItem ->
                                                    couponItem.eventID == it.event.id && couponItem.quoteID == it.factor.id
                                                }?.isCombo
                                            )
                                        },
                                        CouponItemState.USER_ACCEPTED,
                                        false,
                                        false
                                    )
                                        .andThen(
                                            singleBetRepository.removeCouponItems(
                                                changedItems.map { it.lastAccepted }
                                            )
                                        ).andThen(
                                            Completable.fromAction {
                                                // Runs only after the write and the removal have
                                                // both completed, because andThen subscribes in
                                                // sequence.
                                                updater.updateEvents(
                                                    couponUpdateResult.bets,
                                                    false
                                                )
                                            }
                                        )
                                } else if (acceptedCouponItems.isNotEmpty() && acceptedCouponItems.first().userAccepted.isIncomplete) {
                                    // No quote changed, but the first accepted item is incomplete.
                                    // The bets are rewritten as USER_ACCEPTED without removing
                                    // anything, replacing the incomplete data.
                                    singleBetRepository.updateCouponItems(
                                        couponUpdateResult.bets.map {
                                            // Uses the same source and combo lookup as the
                                            // changed-items branch, matching on event ID and quote
                                            // ID.
                                            couponItemCreator.createCouponItem(
                                                it,
                                                it,
                                                couponUpdateResult.couponItems.firstOrNull { couponItem ->
                                                    couponItem.eventID == it.event.id && couponItem.quoteID == it.factor.id
                                                }?.analyticsInfo?.source ?: BetSource.Unknown,
                                                couponUpdateResult.couponItems.firstOrNull { couponItem ->
                                                    couponItem.eventID == it.event.id && couponItem.quoteID == it.factor.id
                                                }?.isCombo
                                            )
                                        },
                                        CouponItemState.USER_ACCEPTED,
                                        false,
                                        false
                                    )
                                } else {
                                    // Nothing was replaced, so only the event data of the returned
                                    // bets is refreshed and the coupon items stay as they are.
                                    Completable.fromAction {
                                        updater.updateEvents(
                                            couponUpdateResult.bets,
                                            false
                                        )
                                    }
                                }
                            }
                    }
                }
            }
            is CouponUpdateResult.Error ->
                Completable.fromAction {
                    // Runs inside fromAction, so the error is published only when CouponUpdater
                    // subscribes to the returned Completable.
                    val couponUpdateError = CouponUpdateError(couponUpdateResult.errorData)
                    rxCouponUpdateError.accept(couponUpdateError.toOptional())
                    // Sets lastUpdateError on each item that alterCouponItems passes to the
                    // lambda, so item views can show the same error the relay carries.
                    updater.alterCouponItems({ couponItem ->
                        couponItem.copy(lastUpdateError = couponUpdateError)
                    })
                }
        }
    }
}
