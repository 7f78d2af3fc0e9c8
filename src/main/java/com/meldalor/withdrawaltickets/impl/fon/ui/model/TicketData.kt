package com.meldalor.withdrawaltickets.impl.fon.ui.model

import com.meldalor.tickets.commons.network.support.data.TicketStatus

/** A withdrawal request as its screen shows it: [createdDate] and [createdTime] formatted, [clientId] the client it was loaded for. */
data class TicketData(
    val id: Long,
    val status: TicketStatus?,
    val createdDate: String,
    val createdTime: String,
    val clientId: String,
)
