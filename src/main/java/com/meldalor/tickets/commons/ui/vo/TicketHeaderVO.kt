package com.meldalor.tickets.commons.ui.vo

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.tickets.api.domain.TicketState

/** A ticket screen's header: the ticket's number, when it was created, its state and whether an answer is unread. */
data class TicketHeaderVO(
    val id: String,
    val createdDate: String,
    val createdTime: String,
    val state: TicketState?,
    val hasUnreadMessages: Boolean,
) : IViewObject
