/*
 * Answers the event id and, as the quote id, the factor id. Every other answer is null, which
 * leaves the coupon item's value for it unchanged.
 */
package com.meldalor.coupon.commons.domain.adapter

import com.meldalor.coupon.api.domain.adapter.IQuoteAdapter
import com.meldalor.coupon.commons.domain.data.WebCouponItem
import com.meldalor.core.api.domain.ComboParts

/** Reads a quote tapped on a web page: its event and factor ids; the rest the slip learns from the line. */
class WebQuoteAdapter : IQuoteAdapter<WebCouponItem> {
    override fun getEventId(quote: WebCouponItem): Int = quote.eventId
    override fun getEventName(quote: WebCouponItem): String? = null
    override fun getEventKindID(quote: WebCouponItem): String? = null
    /**
     * The factor id stands as the quote id, so together with the event id it forms the pair that
     * CouponDao finds and removes rows by.
     */
    override fun getQuoteID(quote: WebCouponItem): Int = quote.factorId
    override fun getQuoteName(quote: WebCouponItem): String? = null
    /**
     * A tap carries no quote value, and null keeps the item's current one.
     */
    override fun getQuoteValue(quote: WebCouponItem): Double? = null
    override fun getParamValue(quote: WebCouponItem): Int? = null
    override fun getParamString(quote: WebCouponItem): String? = null
    override fun hasFlexParam(quote: WebCouponItem): Boolean? = null
    override fun isBlocked(quote: WebCouponItem): Boolean? = null
    override fun isRemoved(quote: WebCouponItem): Boolean? = null
    override fun isIncompatible(quote: WebCouponItem): Boolean? = null
    override fun getComboVariants(quote: WebCouponItem): Map<String, Set<Int>>? = null
    override fun getComboParts(quote: WebCouponItem): ComboParts? = null
}
