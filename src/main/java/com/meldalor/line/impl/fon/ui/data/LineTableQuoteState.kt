package com.meldalor.line.impl.fon.ui.data

import com.meldalor.core.sportbook.api.quote.domain.Quote
import com.meldalor.core.sportbook.api.quote.domain.QuoteWidgetState
import com.meldalor.core.sportbook.impl.fon.quotes.widget.quotegroup.QuotesCountVO
import com.solrerix.ui.core.common.vo.IStringVO

/** The quote cells of one line table row: the quotes under the headers, a message, or none. */
sealed class LineTableQuoteState {
    data class Quotes(
        val quotes: List<QuoteWidgetState<Quote>>,
        val quotesCountVO: QuotesCountVO?
    ) : LineTableQuoteState()

    data class Message(
        val messageText: IStringVO,
        val isInProgress: Boolean
    ) : LineTableQuoteState()

    object NoQuotes : LineTableQuoteState()
}
