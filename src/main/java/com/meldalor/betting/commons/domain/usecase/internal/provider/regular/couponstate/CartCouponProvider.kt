/*
 * Builds a Coupon from the latest accepted coupon items, stake data, bet type and bet-change
 * settings, and pushes each one into rxCoupon. Nothing reaches the relay until the Completable
 * from trackCouponChanges is subscribed and each of the four sources has emitted at least once.
 * That Completable emits no items and ends or fails with the combined stream.
 */
package com.meldalor.betting.commons.domain.usecase.internal.provider.regular.couponstate

import com.solrerix.core.common.ext.combineLatest
import com.meldalor.betting.api.domain.data.StakeData
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.couponstate.ICouponProvider
import com.meldalor.betting.api.network.data.Coupon
import com.meldalor.betting.commons.domain.usecase.internal.BetUcUtil
import com.meldalor.core.quotes.api.domain.BetChangeSettings
import com.meldalor.coupon.api.domain.data.BetType
import com.meldalor.coupon.api.domain.data.CouponItem
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.Relay

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables

internal class CartCouponProvider(
        private val rxLastAcceptedCouponItems: Observable<List<CouponItem>>,
        private val rxStakeData: Observable<StakeData>,
        private val rxBetType: Observable<BetType>,
        private val rxBetChangeSettings: Observable<BetChangeSettings>
) : ICouponProvider {
    /**
     * A BehaviorRelay replays the latest coupon to new subscribers and cannot carry a terminal
     * event, so errors in trackCouponChanges never reach readers of rxCoupon.
     */
    override val rxCoupon: Relay<Coupon> = BehaviorRelay.create()

    override fun trackCouponChanges(): Completable {
        // combineLatest re-emits the whole tuple whenever any one of the four sources changes, so
        // each change produces a fresh coupon.
        return Observables
                .combineLatest(
                        rxLastAcceptedCouponItems,
                        rxStakeData,
                        rxBetType,
                        rxBetChangeSettings
                )
                // A single bet only counts while its item is still in the coupon
                .filter { (items, _, betType, _) ->
                    (betType as? BetType.Single)?.let {
                        // If the bet type is Single and its couponItemId matches none of the
                        // items' compositeQuoteID values, the tuple is dropped and rxCoupon keeps
                        // its previous coupon. Any other bet type always passes through the `?:
                        // true` branch.
                        items
                                .map { it.compositeQuoteID }
                                .contains(it.couponItemId)
                    } ?: true
                }
                .map { (items, stakeData, betType, betChangeSettings) ->
                    BetUcUtil.createCoupon(
                            couponItems = items,
                            betType = betType,
                            stakeData = stakeData,
                            betChangeSettings = betChangeSettings
                    )
                }
                .doOnNext { rxCoupon.accept(it) }
                .ignoreElements()
    }
}
