/*
 * Streams the info state for a single bet by pairing the latest bet place status with the latest
 * non-empty list of coupon item bundles. The items are overridden with the coupon from a
 * successful placement, and only the first result is kept.
 */
package com.meldalor.betting.commons.domain.usecase.internal.provider.regular.widgetstate

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.meldalor.betting.api.domain.data.BetPlaceStatus
import com.meldalor.betting.api.domain.data.SingleBetInfoState
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.widgetstate.ISingleBetInfoStateProvider
import com.meldalor.betting.commons.domain.usecase.internal.CouponOverrideUtil
import com.meldalor.coupon.api.domain.data.CouponItemBundle
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables

class SingleBetInfoStateProvider(
    rxCouponItemBundles: Observable<List<CouponItemBundle>>,
    rxBetPlaceStatus: Observable<Optional<BetPlaceStatus>>
) : ISingleBetInfoStateProvider {

    /**
     * Empty lists are filtered out before combining, so an empty list never reaches the override
     * util; the last non-empty list stays in use. Nothing is emitted until both sources have
     * produced a value.
     */
    override val rxSingleBetInfoState = Observables.combineLatest(
        rxBetPlaceStatus.map { optStatus ->
            when (val status = optStatus.toNullable()) {
                is BetPlaceStatus.Success ->
                    status.coupon.toOptional()

                else -> None
            }
        },
        rxCouponItemBundles.filter { it.isNotEmpty() }
    ).map { (optCoupon, couponItemBundles) ->
        val coupon = optCoupon.toNullable()
        SingleBetInfoState(
            couponItemBundle = CouponOverrideUtil.getOverriddenCouponItems(
                items = couponItemBundles,
                incomingCoupon = coupon
            ).first()
        )
    }
}
