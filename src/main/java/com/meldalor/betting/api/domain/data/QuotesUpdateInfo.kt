package com.meldalor.betting.api.domain.data

import com.meldalor.coupon.api.domain.data.CouponItem

/**
 * Quotes a screen has now, for the coupon items that couponItemPredicate picks. Without
 * allowPartialUpdate, an item whose quote is missing is taken for removed.
 */
class QuotesUpdateInfo<out Q>(
    val quoteUpdates: List<QuoteUpdate<Q>>,
    val allowPartialUpdate: Boolean,
    val couponItemPredicate: (item: CouponItem) -> Boolean
)
