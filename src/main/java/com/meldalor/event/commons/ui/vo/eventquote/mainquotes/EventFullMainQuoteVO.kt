package com.meldalor.event.commons.ui.vo.eventquote.mainquotes

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.sportbook.api.quote.domain.Quote
import com.meldalor.core.sportbook.api.quote.domain.QuoteWidgetState
import com.solrerix.ui.core.common.vo.IStringVO

/**
 * The event's main quotes in one row: up to six titles with their quotes, in the slots 1, X, 2,
 * 1X, 12 and X2; alpha dims a blocked row.
 */
data class EventFullMainQuoteVO(
    val alpha: Float,
    val titles: List<IStringVO>,
    val quotes: List<QuoteWidgetState<Quote>>
) : IViewObject
