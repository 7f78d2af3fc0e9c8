/*
 * Maps lineup QuoteData fields onto the bet-slip quote interface. Fields the lineup quote does not
 * supply come back as null.
 */
package com.meldalor.event.commons.domain.adapter

import com.meldalor.core.api.domain.ComboParts
import com.meldalor.coupon.api.domain.adapter.IQuoteAdapter
import com.solrerix.domain.event.model.QuoteData

/** Reads a quote of the event page's lineup as a bet-slip quote. */
class QuoteAdapter : IQuoteAdapter<QuoteData> {
    override fun getEventId(quote: QuoteData): Int = quote.eventId
    /**
     * Always null here; the event name is not read from the lineup quote.
     */
    override fun getEventName(quote: QuoteData): String? = null
    override fun getEventKindID(quote: QuoteData): String? = quote.eventKindId
    override fun getQuoteID(quote: QuoteData): Int = quote.quoteId
    /**
     * The quote name and the param string both come from param, so the two always match.
     */
    override fun getQuoteName(quote: QuoteData): String? = quote.param
    override fun getQuoteValue(quote: QuoteData): Double? = quote.value
    override fun getParamValue(quote: QuoteData): Int? = quote.paramValue
    override fun getParamString(quote: QuoteData): String? = quote.param
    /**
     * Always null; flex params are not read from the lineup quote.
     */
    override fun hasFlexParam(quote: QuoteData): Boolean? = null
    override fun isBlocked(quote: QuoteData): Boolean? = quote.isBlocked
    override fun isRemoved(quote: QuoteData): Boolean? = quote.isRemoved
    /**
     * Always null, as are the combo variants and combo parts below.
     */
    override fun isIncompatible(quote: QuoteData): Boolean? = null
    override fun getComboVariants(quote: QuoteData): Map<String, Set<Int>>? = null
    override fun getComboParts(quote: QuoteData): ComboParts? = null
}
