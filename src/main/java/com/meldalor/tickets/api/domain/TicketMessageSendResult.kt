package com.meldalor.tickets.api.domain

/** The id of a message that was sent. */
class TicketMessageSendResult(val messageId: String)
