package com.meldalor.coupon.api.domain.adapter

import com.meldalor.core.api.domain.ComboParts

/**
 * Reads what a coupon item needs from a screen's own quote type Q. A null answer means the quote
 * does not say, and the coupon item keeps its value.
 */
interface IQuoteAdapter<Q> {
    fun getEventId(quote: Q): Int
    fun getEventName(quote: Q): String?
    fun getEventKindID(quote: Q): String?
    fun getQuoteID(quote: Q): Int
    fun getQuoteName(quote: Q): String?
    fun getQuoteValue(quote: Q): Double?
    fun getParamValue(quote: Q): Int?
    fun getParamString(quote: Q): String?
    fun hasFlexParam(quote: Q): Boolean?
    fun isBlocked(quote: Q): Boolean?
    fun isRemoved(quote: Q): Boolean?
    fun isIncompatible(quote: Q): Boolean?
    fun getComboVariants(quote: Q): Map<String, Set<Int>>?
    fun getComboParts(quote: Q): ComboParts?
}
