package com.meldalor.core.sportbook.impl.fon.quotes.widget.quotegroup

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.ui.vo.IViewObject

/** The "+N" count of an event's other quotes shown after its quote row. */
data class QuotesCountVO(
    val title: IStringVO,
) : IViewObject
