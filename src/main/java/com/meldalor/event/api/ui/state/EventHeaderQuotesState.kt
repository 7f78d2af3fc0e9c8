package com.meldalor.event.api.ui.state

import com.meldalor.core.sportbook.commons.ui.vo.quotegroup.SingleTitleQuoteGroupVO

/** The quote groups of the broadcast table shown over a landscape translation. */
data class EventHeaderQuotesState(
    val quotesBlockBundles: List<SingleTitleQuoteGroupVO>,
    val isBlocked: Boolean
)
