package com.meldalor.betting.api.domain.usecase.adapter

import com.meldalor.betting.api.domain.data.QuoteUpdate
import com.meldalor.coupon.api.domain.data.CouponItem

/**
 * Feeds a screen's events and quotes (types E and Q) into the coupon items while registered.
 * isForceUpdateEnabled: the update holds only some events or quotes, and an item whose event or
 * quote is not among them stays as it is (without it, the item is taken for finished or removed).
 */
interface ICouponItemUpdater<E, Q> {
    fun register()
    fun unregister()
    fun updateEvents(events: List<E>, isForceUpdateEnabled: Boolean)
    fun updateQuotes(quoteUpdates: List<QuoteUpdate<Q>>, isForceUpdateEnabled: Boolean)
    fun alterCouponItems(alter: (CouponItem) -> CouponItem)
}
