package com.meldalor.tickets.api.domain

/** The server's unread count and the ids of the tickets with unread answers. */
class UnreadTicketIds(val count: Int, val unreadTicketIds: Set<String>)
