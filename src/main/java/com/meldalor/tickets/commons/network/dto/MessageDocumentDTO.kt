package com.meldalor.tickets.commons.network.dto

/** A file attached to a ticket's message. */
class MessageDocumentDTO(
    val objectId: String,
    val messageId: String,
    val createTime: Long,
    val documentName: String
)
