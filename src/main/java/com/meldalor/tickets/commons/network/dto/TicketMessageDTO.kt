package com.meldalor.tickets.commons.network.dto

import com.google.gson.JsonObject

/** A ticket's message; [messageJson] holds its rich text when it has any; times in milliseconds. */
class TicketMessageDTO(
    val objectId: String,
    val messageText: String,
    val messageJson: JsonObject?,
    val createTime: Long,
    val sent: Boolean,
    val deleted: Boolean,
    val sendTime: Long?,
    val readTime: Long?,
    val fromClient: Boolean
)
