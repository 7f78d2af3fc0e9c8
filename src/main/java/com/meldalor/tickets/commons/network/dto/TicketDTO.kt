package com.meldalor.tickets.commons.network.dto

/** A support ticket as the server sends it; times in milliseconds, [state] the server's state name. */
class TicketDTO(
    val objectId: String,
    val templateId: String,
    val description: String,
    val createTime: Long,
    val lastActivityTime: Long,
    val state: String?,
    val deleted: Boolean,
    val fields: List<TicketFieldValueDTO>?
)
