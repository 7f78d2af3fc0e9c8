package com.meldalor.coupon.api.domain.data

/** One coupon item as the user accepted it and as it was last accepted from the server. */
data class AcceptedCouponItem(
    val userAccepted: CouponItem,
    val lastAccepted: CouponItem
)
