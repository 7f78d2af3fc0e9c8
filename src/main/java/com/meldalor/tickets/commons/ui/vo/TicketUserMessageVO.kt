package com.meldalor.tickets.commons.ui.vo

import com.meldalor.core.api.ui.vo.IViewObject

/** A message the client sent in a ticket. */
data class TicketUserMessageVO(val id: String, val content: TicketMessageContentVO) : IViewObject
