package com.meldalor.tickets.commons.network.support.data

/** Which tickets a filter request asks for: created between the two times (seconds), in these statuses. */
class TicketFilter(
    val secondsFrom: Long,
    val secondsTo: Long,
    val statuses: Collection<TicketStatus>
)
