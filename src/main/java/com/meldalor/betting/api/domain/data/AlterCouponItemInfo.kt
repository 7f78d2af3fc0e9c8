package com.meldalor.betting.api.domain.data

import com.meldalor.coupon.api.domain.data.CouponItem

/** A change applied to every coupon item (e.g. the error of the last update). */
class AlterCouponItemInfo(
    val alterCouponItem: (CouponItem) -> CouponItem
)
