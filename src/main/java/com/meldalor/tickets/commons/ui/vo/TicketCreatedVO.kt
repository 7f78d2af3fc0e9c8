package com.meldalor.tickets.commons.ui.vo

/** A ticket created (published) from a template. */
data class TicketCreatedVO(val ticketId: String)
