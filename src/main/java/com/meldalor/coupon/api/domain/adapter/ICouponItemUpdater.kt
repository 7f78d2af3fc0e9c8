package com.meldalor.coupon.api.domain.adapter

import com.meldalor.betting.api.domain.data.QuoteUpdate
import com.meldalor.coupon.api.domain.data.CouponItem

/**
 * Feeds a screen's events and quotes (types E and Q) into the coupon items while registered.
 * isForceUpdateEnabled: the values given replace the items' ones even where a partial update
 * would keep them.
 */
interface ICouponItemUpdater<E, Q> {
    fun register()
    fun unregister()
    fun updateEvents(events: List<E>, isForceUpdateEnabled: Boolean)
    fun updateQuotes(quoteUpdates: List<QuoteUpdate<Q>>, isForceUpdateEnabled: Boolean)
    fun alterCouponItems(alter: (CouponItem) -> CouponItem)
}
