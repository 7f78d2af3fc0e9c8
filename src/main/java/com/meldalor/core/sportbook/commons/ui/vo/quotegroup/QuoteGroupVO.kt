package com.meldalor.core.sportbook.commons.ui.vo.quotegroup

import com.meldalor.core.api.ui.vo.IViewObject

/**
 * An event's quote groups in one horizontally scrolled row: each of [quoteGroups] is a single- or
 * multi-title group; [alpha] dims the row of a blocked event.
 */
data class QuoteGroupVO(
    val id: String,
    val quoteGroups: List<IViewObject>,
    val alpha: Float
) : IViewObject
