package com.meldalor.coupon.commons.domain.db

import com.meldalor.coupon.api.domain.data.CouponItem

/**
 * One row of the `cart` table: three copies of one coupon item (columns prefixed `userAcc`,
 * `lastAcc` and `actual`) with the row's timestamps. The key is the user-accepted copy's root event,
 * event and quote.
 */
data class CouponItemEntity(
    val userAcceptedCouponItem: CouponItem,
    val lastAcceptedCouponItem: CouponItem,
    val actualCouponItem: CouponItem,
    val createdTimestamp: Long,
    val lastModifiedTimestamp: Long
)
