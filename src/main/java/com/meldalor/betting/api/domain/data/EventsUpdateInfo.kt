package com.meldalor.betting.api.domain.data

import com.meldalor.coupon.api.domain.data.CouponItem

/**
 * Events a screen has now, for the coupon items that couponItemPredicate picks. With
 * allowPartialUpdate the list may hold only some events; without it, an item whose event is
 * missing is taken for finished.
 */
class EventsUpdateInfo<out E>(
    val events: List<E>,
    val allowPartialUpdate: Boolean,
    val couponItemPredicate: (item: CouponItem) -> Boolean
)
