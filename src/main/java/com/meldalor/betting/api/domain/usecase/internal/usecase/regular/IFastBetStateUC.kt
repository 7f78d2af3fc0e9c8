/*
 * Gathers what a fast-bet flow needs behind one use-case facade. It tracks coupon changes,
 * requests coupon updates, places a fast bet on a single coupon item, and hands out the providers
 * for settings, limits, stake data, restrictions, deposit, bet process, subscriptions and more, so
 * callers reach them through one object. Operations return Completable, so callers learn of
 * completion or error but get no value back; state is read from the Observable streams instead.
 * Streams wrapped in Optional can report a missing value, since RxJava 2 cannot emit null. Its
 * members match ISingleBetStateUC except that performFastBet takes the place of item selection and
 * the clear-on-restriction calls.
 */
package com.meldalor.betting.api.domain.usecase.internal.usecase.regular

import com.solrerix.core.common.data.Optional
import com.meldalor.betting.api.domain.data.AugmentedBetType
import com.meldalor.betting.api.domain.usecase.internal.data.CouponRejection
import com.meldalor.betting.api.domain.usecase.internal.data.CouponRestriction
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
import com.meldalor.coupon.api.domain.data.CouponItem
import com.meldalor.coupon.api.domain.data.CouponUpdateError

import io.reactivex.Completable
import io.reactivex.Observable

import java.math.BigDecimal

/**
 * performFastBet's stakeValue defaults to null, which leaves the stake choice to the
 * implementation. requestCouponUpdate(true) asks for a coupon fetched without coupon restrictions,
 * the same flag that ICouponUpdater.updateNow takes, and it defaults to false.
 */
interface IFastBetStateUC {
    // Track
    fun trackCouponChanges(): Completable
    /**
     * The type is narrowed to AugmentedBetType.Single, so this stream can only emit that subtype
     * of AugmentedBetType.
     */
    val rxBetType: Observable<AugmentedBetType.Single>

    // Request coupon update
    fun requestCouponUpdate(requestRestrictionFreeCoupon: Boolean = false): Completable
    // Perform fast bet
    fun performFastBet(couponItem: CouponItem, stakeValue: BigDecimal? = null): Completable

    // Subscriptions
    val subscriptionProvider: ISubscriptionProvider

    // Rejections and restrictions
    val rxCouponRestriction: Observable<Optional<CouponRestriction>>
    /**
     * Restriction and rejection come as two separate Optional streams, so each can be present or
     * absent independently of the other.
     */
    val rxCouponRejection: Observable<Optional<CouponRejection>>

    // Go to url
    val couponUriProvider: ICouponUriProvider

    // Require deposit
    val makeDepositStateProvider: IMakeDepositStateProvider

    // Accept coupon changes
    val couponChangesAcceptor: ICouponChangesAcceptor

    // Updater
    val couponUpdater: ICouponUpdater

    // Error after update coupon
    val rxCouponUpdateError: Observable<Optional<CouponUpdateError>>

    // Coupon items
    val couponItemsProvider: ICouponItemsProvider

    // Bet settings
    val betSettingsProvider: IBetSettingsProvider

    // Combo bet alert
    val comboBetAlertStateProvider: IComboBetAlertStateProvider

    // Gold bet restriction
    val goldBetRestrictionProvider: IGoldBetRestrictionProvider

    // Coupon state
    val couponProvider: ICouponProvider

    // Bet process
    val betProcessProvider: IBetProcessProvider

    // Betting Disallowed
    val bettingDisallowedStateProvider: IBettingDisallowedStateProvider

    // Stake limits
    val stakeLimitsProvider: IStakeLimitsProvider

    // Stake data
    val stakeDataProvider: IStakeDataProvider
}
