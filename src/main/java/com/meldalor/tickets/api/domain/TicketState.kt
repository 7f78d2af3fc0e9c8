package com.meldalor.tickets.api.domain

/** Where a support ticket stands: whose turn it is, or whether it is a draft or closed. */
enum class TicketState {
    DRAFT,
    CLIENT_SIDE,
    OPERATOR_SIDE,
    OPERATOR_ASSIGNED,
    OPERATOR_IN_PROGRESS,
    IN_PROGRESS,
    CLOSED
}
