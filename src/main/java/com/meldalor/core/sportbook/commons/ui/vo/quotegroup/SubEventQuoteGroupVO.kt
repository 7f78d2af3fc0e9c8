package com.meldalor.core.sportbook.commons.ui.vo.quotegroup

import com.meldalor.core.api.ui.vo.IViewObject

/**
 * A sub-event's quote groups in one horizontally scrolled row: each of [subQuotes] is a single- or
 * multi-title group; [alpha] dims the row of a blocked event.
 */
data class SubEventQuoteGroupVO(
    val id: String,
    val subQuotes: List<IViewObject>,
    val alpha: Float
) : IViewObject
