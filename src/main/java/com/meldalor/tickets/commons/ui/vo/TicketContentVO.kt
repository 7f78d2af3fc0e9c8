package com.meldalor.tickets.commons.ui.vo

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.tickets.commons.ui.vo.internal.ScrollType

/** The ticket screen's list: header, messages and footer, and how to scroll after showing them. */
data class TicketContentVO(
    val items: List<IViewObject>,
    val scrollToEnd: ScrollType?,
)
