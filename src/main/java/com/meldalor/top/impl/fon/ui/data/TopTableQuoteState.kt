/*
 * Sealed hierarchy for what a top-table quote area holds: no quotes, a nested list of quote widget
 * states with an optional count object, or a message with a flag.
 */
package com.meldalor.top.impl.fon.ui.data

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.sportbook.api.quote.domain.QuoteWidgetState
import com.meldalor.core.sportbook.impl.fon.quotes.widget.quotegroup.QuotesCountVO
import com.meldalor.top.commons.ui.vo.TopQuoteVO

sealed class TopTableQuoteState {

    object NoQuotes : TopTableQuoteState()

    data class Quotes(
            val list: List<List<QuoteWidgetState<TopQuoteVO>>>,
            val quotesCountVO: QuotesCountVO?
    ) : TopTableQuoteState()

    data class Message(val message: IStringVO, val isNotMatch: Boolean) : TopTableQuoteState()
}
