/*
 * Checks the current bet type against the accepted coupon items and gives a Completable that
 * resets the bet type only when that is needed.
 */
package com.meldalor.betting.commons.domain.usecase

import com.meldalor.betting.api.domain.data.AugmentedBetType
import com.meldalor.coupon.api.domain.data.AcceptedCouponItem
import io.reactivex.Completable
import io.reactivex.CompletableSource

private class AdjustBetTypeFunction(
    private val acceptedCouponItems: List<AcceptedCouponItem>,
    private val couponStateUC: CouponStateUC
) : (AugmentedBetType) -> CompletableSource {

    override fun invoke(
        betType: AugmentedBetType
    ): CompletableSource = when (betType) {
        is AugmentedBetType.Single -> when (acceptedCouponItems.any { it.compositeQuoteID == betType.type.couponItemId }) {
            true -> Completable.complete()
            else -> couponStateUC.resetBetType()
        }
        is AugmentedBetType.Express -> Completable.complete()
        is AugmentedBetType.System -> Completable.complete()
    }

}
