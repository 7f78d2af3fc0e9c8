package com.meldalor.line.impl.fon.ui.vo.table

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.sportbook.api.quote.domain.Quote
import com.meldalor.core.sportbook.api.quote.domain.QuoteWidgetState
import com.solrerix.ui.core.common.vo.IStringVO

/** A row of a special table (e.g. a tournament's outright market): its name and its quote cells. */
data class LineSpecialTableEventVO(
    val id: String,
    val name: IStringVO,
    val quotes: List<QuoteWidgetState<Quote>>
) : IViewObject
