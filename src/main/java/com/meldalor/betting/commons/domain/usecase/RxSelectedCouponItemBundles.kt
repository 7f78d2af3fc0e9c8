/*
 * Narrows coupon item bundles to those the bet type covers. A single bet keeps only bundles whose
 * item matches its coupon item ID, and any other bet type keeps the whole list.
 */
package com.meldalor.betting.commons.domain.usecase

import com.meldalor.betting.api.domain.data.AugmentedBetType
import com.meldalor.coupon.api.domain.data.BetType
import com.meldalor.coupon.api.domain.data.CouponItemBundle

private object RxSelectedCouponItemBundles : (Pair<List<CouponItemBundle>, AugmentedBetType>) -> List<CouponItemBundle> {
    override fun invoke(pair: Pair<List<CouponItemBundle>, AugmentedBetType>) = pair.let { (items, betType) ->
        when (val type = betType.type) {
            is BetType.Single -> items.filter { it.couponItem.compositeQuoteID == type.couponItemId }
            else -> items
        }
    }
}
