/*
 * Selects the given bet type through couponStateUC and returns the Completable that this selection
 * call produces.
 */
package com.meldalor.betting.commons.domain.usecase

import com.meldalor.coupon.api.domain.data.BetType
import io.reactivex.Completable

private class ResetBetTypeSelector(private val couponStateUC: CouponStateUC) : (BetType) -> Completable {
    override fun invoke(betType: BetType): Completable = couponStateUC.selectBetType(betType)
}
