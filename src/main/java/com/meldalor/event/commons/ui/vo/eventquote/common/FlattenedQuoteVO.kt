package com.meldalor.event.commons.ui.vo.eventquote.common

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.sportbook.api.quote.domain.Quote
import com.meldalor.event.commons.ui.model.FlattenedQuoteWidgetItem

/** A table drawn flat, item under item (titles, single and paired quotes); alpha dims a blocked one. */
data class FlattenedQuoteVO(
    val id: String,
    val alpha: Float,
    val state: List<FlattenedQuoteWidgetItem<Quote>>
) : IViewObject
