package com.meldalor.tickets.commons.ui.vo

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.tickets.api.domain.TicketState

/**
 * A ticket screen's header: the ticket's number, when it was created, its state, whether an answer is unread
 * and the rows of the ticket's fields.
 */
data class TicketHeaderVO(
    val id: String,
    val createdDate: String,
    val createdTime: String,
    val state: TicketState?,
    val hasUnreadMessages: Boolean,
    val fields: List<TicketFieldHeaderValueVO> = emptyList(),
) : IViewObject
