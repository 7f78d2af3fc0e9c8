package com.meldalor.tickets.commons.network.support.data

/** A support ticket's status, as a ticket filter names it. */
enum class TicketStatus {
    ACTIVE,
    PROCESSING,
    CLOSED,
}
