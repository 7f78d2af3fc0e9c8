/*
 * Answers each quote question from the BetDTO's factor, or from its event for the event id, name
 * and kind. Incompatibility, combo variants and combo parts are not in the answer and come back
 * null, so the coupon item keeps its own values for them.
 */
package com.meldalor.coupon.commons.domain.adapter

import com.meldalor.core.api.domain.ComboParts
import com.meldalor.coupon.api.domain.adapter.IQuoteAdapter
import com.meldalor.coupon.commons.network.data.BetDTO

/** Reads a bet-slip answer's outcome (BetDTO) as a quote. */
class QuoteAdapter : IQuoteAdapter<BetDTO> {
    override fun getEventId(quote: BetDTO): Int = quote.event.id
    override fun getEventName(quote: BetDTO): String? = quote.event.name
    /**
     * The kind is turned into text with toString; a missing kind stays null.
     */
    override fun getEventKindID(quote: BetDTO): String? = quote.event.kind?.toString()
    /**
     * The factor id serves as the quote id, which together with the event id identifies the item.
     */
    override fun getQuoteID(quote: BetDTO): Int = quote.factor.id
    override fun getQuoteName(quote: BetDTO): String? = quote.factor.name
    override fun getQuoteValue(quote: BetDTO): Double? = quote.factor.v
    override fun getParamValue(quote: BetDTO): Int? = quote.factor.p
    override fun getParamString(quote: BetDTO): String? = quote.factor.pt
    override fun hasFlexParam(quote: BetDTO): Boolean? = quote.factor.flexParam
    override fun isBlocked(quote: BetDTO): Boolean? = quote.factor.isBlocked
    override fun isRemoved(quote: BetDTO): Boolean? = quote.factor.isRemoved
    override fun isIncompatible(quote: BetDTO): Boolean? = null
    override fun getComboVariants(quote: BetDTO): Map<String, Set<Int>>? = null
    override fun getComboParts(quote: BetDTO): ComboParts? = null
}
