/*
 * Counts accepted coupon items; an empty list gives zero.
 */
package com.meldalor.betting.commons.domain.usecase

import com.meldalor.coupon.api.domain.data.AcceptedCouponItem

object CouponItemsCount : (List<AcceptedCouponItem>) -> Int {

    override fun invoke(betItems: List<AcceptedCouponItem>): Int = betItems.size

}
