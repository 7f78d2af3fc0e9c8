/*
 * Copies a coupon item with the given update error set as its last error, and returns that copy.
 */
package com.meldalor.betting.commons.domain.usecase

import com.meldalor.coupon.api.domain.data.CouponItem
import com.meldalor.coupon.api.domain.data.CouponUpdateError

private class ApplyCouponUpdateError(
    private val couponUpdateError: CouponUpdateError
) : (CouponItem) -> CouponItem {

    override fun invoke(couponItem: CouponItem): CouponItem = couponItem.copy(lastUpdateError = couponUpdateError)

}
