package com.meldalor.line.impl.fon.ui.vo.table

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.sportbook.api.quote.domain.Quote
import com.meldalor.core.sportbook.api.quote.domain.QuoteWidgetState
import com.solrerix.ui.core.common.vo.IStringVO

/**
 * A sub-event row of the line table, under its event: its name and its quote cells under the
 * tournament's columns; a tap on the row opens the sub-event.
 */
data class LineTableSubEventVO(
    val id: String,
    val eventID: Int,
    val subEventID: Int,
    val name: IStringVO,
    val quotes: List<QuoteWidgetState<Quote>>,
    val isClickable: Boolean
) : IViewObject
