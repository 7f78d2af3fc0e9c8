package com.meldalor.tickets.commons.ui.vo

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.tickets.commons.ui.vo.internal.ScrollType

/** The ticket's message rows (or a loading/problem row) and how to scroll after showing them. */
data class TicketMessagesVO(
    val items: List<IViewObject>,
    val scrollToEnd: ScrollType? = null,
)
