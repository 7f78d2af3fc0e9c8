/*
 * Puts the cart flow's providers behind one interface, so callers reach items, stake, limits,
 * coupon, link, change acceptance, subscriptions and bet placement through it. Beside them sit
 * streams derived for the whole flow and calls that change the bet type or the items.
 */
package com.meldalor.betting.api.domain.usecase

import com.meldalor.betting.api.domain.data.AugmentedBetType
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
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.couponstate.ICouponUpdater
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.couponstate.ICouponUriProvider
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.goldbet.IGoldBetRestrictionProvider
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.limits.IStakeLimitsProvider
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.makedeposit.IMakeDepositStateProvider
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.stake.IStakeDataProvider
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.widgetstate.IComboBetAlertStateProvider
import com.meldalor.betting.api.domain.usecase.internal.provider.subscription.ISubscriptionProvider
import com.meldalor.coupon.api.domain.data.BetType
import com.meldalor.coupon.api.domain.data.CouponItemBundle
import com.meldalor.coupon.api.domain.data.CouponUpdateError
import com.meldalor.coupon.commons.network.data.BetDTO
import com.solrerix.core.common.data.Optional
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * The cart's flow: its items and their updates, the bet type (single out of the cart, express,
 * system), the stake, the coupon, its link, the changes to accept, placing it and what follows.
 */
interface ICouponStateUC {
    val betSettingsProvider: IBetSettingsProvider
    /**
     * These three streams hold an empty Optional while the coupon has no restriction, rejection or
     * update error.
     */
    val rxCouponRestriction: Observable<Optional<CouponRestriction>>
    val rxCouponRejection: Observable<Optional<CouponRejection>>
    val rxCouponUpdateError: Observable<Optional<CouponUpdateError>>
    /**
     * Emits AugmentedBetType, whereas selectBetType below takes a plain BetType.
     */
    val rxBetType: Observable<AugmentedBetType>
    val couponItemsProvider: ICouponItemsProvider
    val comboBetAlertStateProvider: IComboBetAlertStateProvider
    /**
     * This is an ICouponUpdater; the couponUpdater parameter of updateCouponItems has the same
     * name but a different type (ICouponItemUpdater).
     */
    val couponUpdater: ICouponUpdater
    val couponExpressQuoteProvider: ICouponExpressQuoteProvider
    /**
     * Its BehaviorRelay keeps the latest StakeData and replays it to each new subscriber.
     */
    val stakeDataProvider: IStakeDataProvider
    /**
     * Exposed as a Relay, so anyone holding it can push a coupon into it as well as read from it;
     * the same holds for couponUriProvider.
     */
    val couponProvider: ICouponProvider
    val stakeLimitsProvider: IStakeLimitsProvider
    val goldBetRestrictionProvider: IGoldBetRestrictionProvider
    val couponUriProvider: ICouponUriProvider
    /**
     * Its rxCouponAutoacceptStream accepts changes only while that Completable runs.
     */
    val couponChangesAcceptor: ICouponChangesAcceptor
    val subscriptionProvider: ISubscriptionProvider
    val betProcessProvider: IBetProcessProvider
    val bettingDisallowedStateProvider: IBettingDisallowedStateProvider
    val rxSelectedCouponItemBundles: Observable<List<CouponItemBundle>>
    val makeDepositStateProvider: IMakeDepositStateProvider

    fun selectBetType(betType: BetType): Completable

    fun resetBetType(): Completable

    fun adjustBetType(resetOnlyIfSingleBetType: Boolean): Completable

    /**
     * The blocked and removed items are the ones listed by couponItemsProvider's
     * allBlockedCouponItems and allRemovedCouponItems.
     */
    fun clearAllBlockedCouponItems(): Completable

    fun clearAllRemovedCouponItems(): Completable

    /**
     * Unlike IBetUC.buildCouponFromUrlSegment, which returns a Completable, this one returns a
     * Boolean that the caller must read.
     */
    fun buildCouponFromUrlSegment(couponSegment: String, shouldBeReplaced: Boolean): Single<Boolean>

    /**
     * Defaults to false, the same default as restrictionFree in IBetController.betSlipInfo.
     */
    fun requestCouponUpdate(requestRestrictionFreeCoupon: Boolean = false): Completable

    /**
     * The items, coupon, link and stake providers each have their own trackCouponChanges; their
     * values are rebuilt only while that tracking runs.
     */
    fun trackCouponChanges(): Completable

    /**
     * Both the creator and the updater take BetDTO as the event type and as the quote type, so one
     * server bet record serves as both.
     */
    fun updateCouponItems(
        couponItemCreator: ICouponItemCreator<BetDTO, BetDTO>,
        couponUpdater: ICouponItemUpdater<BetDTO, BetDTO>,
        couponUpdateResult: CouponUpdateResult,
    ): Completable

    fun resetSelectedCouponBetType(): Completable
}
