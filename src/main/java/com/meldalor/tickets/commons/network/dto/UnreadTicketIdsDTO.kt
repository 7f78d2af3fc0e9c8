package com.meldalor.tickets.commons.network.dto

/** The server's unread count and the ids of the tickets with unread messages. */
class UnreadTicketIdsDTO(val count: Int, val tickets: Set<String>)
