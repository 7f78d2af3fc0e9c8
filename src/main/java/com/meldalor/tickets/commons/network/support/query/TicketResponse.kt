package com.meldalor.tickets.commons.network.support.query

import com.meldalor.tickets.commons.network.support.data.TicketStatus

/** One support ticket: its id, when it was created (seconds) and its status (a [TicketStatus] name). */
class TicketResponse(
    val id: Long,
    private val timestamp: Long,
    val status: String? = null,
) {
    val timestampMillis: Long
        get() = timestamp * 1000
}
