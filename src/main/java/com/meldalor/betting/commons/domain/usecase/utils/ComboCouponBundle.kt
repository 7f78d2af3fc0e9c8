package com.meldalor.betting.commons.domain.usecase.utils

import com.meldalor.coupon.api.domain.data.CouponItem

/** A combo item of the coupon and the item it turns into when one of its factors is taken out. */
data class ComboCouponBundle(
    val comboCouponItem: CouponItem,
    val uncombinedCouponItem: CouponItem
)
