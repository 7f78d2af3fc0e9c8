package com.meldalor.tickets.commons.ui.vo

import com.meldalor.core.api.ui.vo.IViewObject

/** An operator's message in a ticket. */
data class TicketOperatorMessageVO(val id: String, val content: TicketMessageContentVO) : IViewObject
