package com.meldalor.tickets.commons.ui.vo

/** A draft ticket deleted from its form. */
data class TicketDeletedVO(val ticketId: String)
