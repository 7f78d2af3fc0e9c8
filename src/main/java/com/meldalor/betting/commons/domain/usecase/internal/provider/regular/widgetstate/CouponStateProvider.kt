/*
 * Builds a stream of coupon states from the latest coupon item bundles, bet type and bet place
 * status. A successful placement supplies the incoming coupon, which overrides the item bundles,
 * and a single bet adds its coupon item id.
 */
package com.meldalor.betting.commons.domain.usecase.internal.provider.regular.widgetstate

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.meldalor.betting.api.domain.data.BetPlaceStatus
import com.meldalor.betting.api.domain.data.CouponState
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.widgetstate.ICouponStateProvider
import com.meldalor.betting.api.network.data.IncomingCoupon
import com.meldalor.betting.commons.domain.usecase.internal.CouponOverrideUtil
import com.meldalor.coupon.api.domain.data.BetType
import com.meldalor.coupon.api.domain.data.CouponItemBundle
import io.reactivex.Observable
import io.reactivex.functions.Function3

class CouponStateProvider(
    rxCouponItemBundles: Observable<List<CouponItemBundle>>,
    rxBetType: Observable<out BetType>,
    rxBetPlaceStatus: Observable<Optional<BetPlaceStatus>>
) : ICouponStateProvider {

    /**
     * combineLatest waits until each of the three sources has emitted once, then emits again
     * whenever any of them changes. Any status other than Success, including an empty one, maps to
     * None, so no coupon is passed to the override.
     */
    override val rxCouponState = Observable.combineLatest(
        rxCouponItemBundles, rxBetType,
        rxBetPlaceStatus.map { optStatus ->
            when (val status = optStatus.toNullable()) {
                is BetPlaceStatus.Success ->
                    status.coupon.toOptional()

                else -> None
            }
        },
        Function3<List<CouponItemBundle>, BetType, Optional<IncomingCoupon>, CouponState> { couponItemBundles, betType, optCoupon ->
            val coupon = optCoupon.toNullable()
            val overriddenCouponItems = CouponOverrideUtil.getOverriddenCouponItems(
                couponItemBundles, coupon
            )
            // Only a Single bet yields an item id; any other bet type gives a null id.
            val betId = (betType as? BetType.Single)?.couponItemId
            CouponState(overriddenCouponItems, betId)
        }
    )
}
