package com.meldalor.tickets.commons.ui.vo

import com.meldalor.tickets.api.domain.TicketState

/** What a ticket screen's toolbar shows: the ticket's number, when it was created and its state. */
data class TicketToolbarStateVO(
    val id: String,
    val createdDate: String,
    val createdTime: String,
    val state: TicketState?,
    val hasUnreadMessages: Boolean,
)
