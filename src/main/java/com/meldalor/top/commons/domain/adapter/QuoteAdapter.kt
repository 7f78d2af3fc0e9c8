/*
 * Answers each bet-slip quote question with the matching EventQuote field, one field per call and
 * with no conversion.
 */
package com.meldalor.top.commons.domain.adapter

import com.meldalor.core.api.domain.ComboParts
import com.meldalor.core.sportbook.api.event.EventQuote
import com.meldalor.coupon.api.domain.adapter.IQuoteAdapter

/** Reads a top or line event's quote as a bet-slip quote. */
class QuoteAdapter : IQuoteAdapter<EventQuote> {
    override fun getEventId(quote: EventQuote): Int = quote.eventID
    /**
     * Gives null whatever the quote is, and so do isIncompatible and the two combo readers below.
     */
    override fun getEventName(quote: EventQuote): String? = null
    override fun getEventKindID(quote: EventQuote): String? = quote.eventKindID
    override fun getQuoteID(quote: EventQuote): Int = quote.quoteID
    /**
     * The quote's name and its parameter string both read paramText, so these two readers always
     * agree.
     */
    override fun getQuoteName(quote: EventQuote): String? = quote.paramText
    override fun getQuoteValue(quote: EventQuote): Double? = quote.value
    override fun getParamValue(quote: EventQuote): Int? = quote.paramValue
    override fun getParamString(quote: EventQuote): String? = quote.paramText
    override fun hasFlexParam(quote: EventQuote): Boolean? = quote.hasFlexParam
    override fun isBlocked(quote: EventQuote): Boolean? = quote.isBlocked
    override fun isRemoved(quote: EventQuote): Boolean? = quote.isRemoved
    override fun isIncompatible(quote: EventQuote): Boolean? = null
    override fun getComboVariants(quote: EventQuote): Map<String, Set<Int>>? = null
    override fun getComboParts(quote: EventQuote): ComboParts? = null
}
