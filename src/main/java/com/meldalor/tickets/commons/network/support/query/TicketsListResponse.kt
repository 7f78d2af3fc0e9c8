package com.meldalor.tickets.commons.network.support.query

/** The tickets a filter request found. */
class TicketsListResponse(
    private val items: List<TicketResponse>?,
) {
    val tickets: List<TicketResponse>
        get() = items ?: emptyList()
}
