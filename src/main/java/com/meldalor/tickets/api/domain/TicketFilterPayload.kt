package com.meldalor.tickets.api.domain

/** Which tickets filter the user picked (the ticket list's filter chips). */
enum class TicketFilterPayload {
    ALL,
    OPERATOR_SIDE,
    CLIENT_SIDE,
    IN_PROGRESS,
    CLOSED,
    DRAFT,
}
