/*
 * An RxJava three-source combiner that builds the server coupon from the latest items, stake and
 * change settings. Exactly one item gives a single bet keyed by its composite quote id; zero or
 * several items fall back to an express, so an empty list yields an express coupon with no items.
 */
package com.meldalor.betting.commons.domain.usecase.internal.provider.regular.couponstate

import com.meldalor.betting.api.domain.data.StakeData
import com.meldalor.betting.api.network.data.Coupon
import com.meldalor.betting.commons.domain.usecase.internal.BetUcUtil
import com.meldalor.core.quotes.api.domain.BetChangeSettings
import com.meldalor.coupon.api.domain.data.BetType
import com.meldalor.coupon.api.domain.data.CouponItem
import io.reactivex.functions.Function3

/** The single bet's coupon: its one item, the stake and the change settings. */
class CouponChangesCombiner : Function3<List<CouponItem>, StakeData, BetChangeSettings, Coupon> {
    override fun apply(items: List<CouponItem>, stakeData: StakeData, betChangeSettings: BetChangeSettings): Coupon =
        BetUcUtil.createCoupon(
            couponItems = items,
            betType = items.singleOrNull()?.let { BetType.Single(it.compositeQuoteID) } ?: BetType.Express,
            stakeData = stakeData,
            betChangeSettings = betChangeSettings
        )
}
