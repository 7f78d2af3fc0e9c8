package com.meldalor.tickets.commons.network.support.query

/** One support ticket: its id and when it was created (seconds). */
class TicketResponse(
    val id: Long,
    private val timestamp: Long,
) {
    val timestampMillis: Long
        get() = timestamp * 1000
}
