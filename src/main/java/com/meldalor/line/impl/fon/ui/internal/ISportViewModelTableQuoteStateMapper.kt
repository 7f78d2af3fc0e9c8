/*
 * Builds the quote cell state for one line table row from the market headers, the event's quotes
 * and its status flags.
 */
package com.meldalor.line.impl.fon.ui.internal

import androidx.annotation.StyleRes
import com.meldalor.core.sportbook.api.event.EventQuote
import com.meldalor.core.sportbook.api.event.MarketHeader
import com.meldalor.line.impl.fon.ui.data.LineTableQuoteState

/** The quote cells of a line table row under the chosen market's column headers. */
interface ISportViewModelTableQuoteStateMapper {
    /**
     * Both style arguments are optional style resource IDs, one for even quotes and one for odd
     * quotes.
     */
    fun mapQuoteState(
        marketHeaders: List<MarketHeader>,
        quotes: List<EventQuote>,
        hasSpecialMarkets: Boolean,
        hasAnyQuote: Boolean,
        isNotMatch: Boolean,
        allQuotesCount: Int,
        isQuotesCountWidgetNeeded: Boolean,
        isEventBlocked: Boolean,
        isEventFinished: Boolean,
        isEventFinishedByPenalty: Boolean,
        @StyleRes evenQuoteStyleRes: Int?,
        @StyleRes oddQuoteStyleRes: Int?
    ): LineTableQuoteState
}
