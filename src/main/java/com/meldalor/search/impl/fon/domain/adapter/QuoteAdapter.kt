/*
 * Maps each field a bet-slip quote needs to the matching LineQuoteData property, so
 * SearchBottomSheetBetVMDelegate can build and update slip items from found events' quotes.
 */
package com.meldalor.search.impl.fon.domain.adapter

import com.meldalor.core.api.domain.ComboParts
import com.meldalor.core.sportbook.api.quote.domain.LineQuoteData
import com.meldalor.coupon.api.domain.adapter.IQuoteAdapter

/** Reads a found (or recent) event's quote as a bet-slip quote. */
class QuoteAdapter : IQuoteAdapter<LineQuoteData> {
    override fun getEventId(quote: LineQuoteData): Int = quote.eventId
    /**
     * The event name is the parameterised cart form only, with no fallback, unlike the quote name.
     */
    override fun getEventName(quote: LineQuoteData): String? = quote.cartEventNameParameterised
    override fun getEventKindID(quote: LineQuoteData): String? = quote.eventKindID
    override fun getQuoteID(quote: LineQuoteData): Int = quote.quoteId
    /**
     * Uses the quote's plain name when it has no parameterised cart name.
     */
    override fun getQuoteName(quote: LineQuoteData): String? = quote.cartQuoteNameParameterised ?: quote.name
    override fun getQuoteValue(quote: LineQuoteData): Double? = quote.value
    override fun getParamValue(quote: LineQuoteData): Int? = quote.paramValue
    override fun getParamString(quote: LineQuoteData): String? = quote.param
    override fun hasFlexParam(quote: LineQuoteData): Boolean? = quote.isFlexParam
    override fun isBlocked(quote: LineQuoteData): Boolean? = quote.isBlocked
    override fun isRemoved(quote: LineQuoteData): Boolean? = quote.isRemoved
    /**
     * These three read nothing from the quote and always answer null.
     */
    override fun isIncompatible(quote: LineQuoteData): Boolean? = null
    override fun getComboVariants(quote: LineQuoteData): Map<String, Set<Int>>? = null
    override fun getComboParts(quote: LineQuoteData): ComboParts? = null
}
