/*
 * Models one row of a flattened quote widget list: a titled header, a single quote, or a titled
 * pair of left and right quotes, all sharing the covariant type parameter P.
 */
package com.meldalor.event.commons.ui.model

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.sportbook.api.quote.domain.QuoteWidgetState

sealed class FlattenedQuoteWidgetItem<out P> {
    data class Header<out P>(val title: IStringVO) : FlattenedQuoteWidgetItem<P>()
    data class SingleQuote<out P>(val quote: QuoteWidgetState<out P>) : FlattenedQuoteWidgetItem<P>()
    data class DoubleQuote<out P>(
            val title: IStringVO,
            val leftQuote: QuoteWidgetState<out P>,
            val rightQuote: QuoteWidgetState<out P>
    ) : FlattenedQuoteWidgetItem<P>()
}
