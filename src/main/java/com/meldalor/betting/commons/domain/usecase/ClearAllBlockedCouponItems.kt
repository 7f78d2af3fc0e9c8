/*
 * Unwraps each coupon item bundle into its coupon item, keeping the list's order and length.
 */
package com.meldalor.betting.commons.domain.usecase

import com.meldalor.coupon.api.domain.data.CouponItem
import com.meldalor.coupon.api.domain.data.CouponItemBundle

private object ClearAllBlockedCouponItems : (List<CouponItemBundle>) -> List<CouponItem> {
    override fun invoke(bundles: List<CouponItemBundle>) = bundles.map(CouponItemBundle::couponItem)
}
