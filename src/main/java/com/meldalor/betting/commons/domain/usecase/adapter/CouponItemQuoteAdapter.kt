/*
 * Lets code written against quote adapters read a CouponItem as a quote; each getter returns one
 * field of the item unchanged, so nullable fields stay null when the item has none.
 */
package com.meldalor.betting.commons.domain.usecase.adapter

import com.meldalor.core.api.domain.ComboParts
import com.meldalor.coupon.api.domain.adapter.IQuoteAdapter
import com.meldalor.coupon.api.domain.data.CouponItem

/** Reads a coupon item as a quote. */
class CouponItemQuoteAdapter : IQuoteAdapter<CouponItem> {
    /**
     * The event id is non-null here, unlike most getters, and matches
     * CouponItemEventAdapter.getEventId for the same item.
     */
    override fun getEventId(quote: CouponItem): Int = quote.eventID
    override fun getEventName(quote: CouponItem): String? = quote.eventName
    override fun getEventKindID(quote: CouponItem): String? = quote.eventKindID
    override fun getQuoteID(quote: CouponItem): Int = quote.quoteID
    override fun getQuoteName(quote: CouponItem): String? = quote.quoteName
    override fun getQuoteValue(quote: CouponItem): Double? = quote.quoteValue
    override fun getParamValue(quote: CouponItem): Int? = quote.paramValue
    override fun getParamString(quote: CouponItem): String? = quote.paramString
    override fun hasFlexParam(quote: CouponItem): Boolean? = quote.hasFlexParam
    /**
     * These are the item's quote flags, not its event flags (isEventBlocked, isEventFinished),
     * which CouponItemEventAdapter reads instead.
     */
    override fun isBlocked(quote: CouponItem): Boolean? = quote.isQuoteBlocked
    override fun isRemoved(quote: CouponItem): Boolean? = quote.isQuoteRemoved
    override fun isIncompatible(quote: CouponItem): Boolean? = quote.isIncompatible
    override fun getComboVariants(quote: CouponItem): Map<String, Set<Int>>? = quote.comboVariants
    override fun getComboParts(quote: CouponItem): ComboParts? = quote.comboParts
}
