/*
 * Serializable snapshot of a quote's value, parameter, blocking, change and cart state, with a
 * derived saved flag and composite id.
 */
package com.meldalor.core.sportbook.api.quote.domain

import com.meldalor.core.api.domain.CompositeQuoteID
import com.meldalor.core.api.domain.QuoteChange
import com.meldalor.core.api.domain.quote.QuoteState
import java.io.Serializable

data class Quote(
    val id: Int,
    val eventId: Int,
    val subEventID: Int?,
    val eventKindID: String?,
    val value: Double,
    val param: String?,
    val paramValue: Int?,
    val isBlocked: Boolean,
    val quoteChangeVO: QuoteChange,
    val quoteState: QuoteState,
    val isIndependent: Boolean,
    val isCombo: Boolean,
    val isComboPart: Boolean
) : Serializable {
    /**
     * Either state alone is enough to count the quote as saved.
     */
    val isSaved get() = quoteState.isInCart || quoteState.isSelected
    /**
     * Built from four fields, without any flex-parameter flag.
     */
    val compositeQuoteID get() = CompositeQuoteID(eventId, id, eventKindID, paramValue)
}
