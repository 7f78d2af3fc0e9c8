package com.meldalor.tickets.api.domain

import com.welmedor.rtparser.base.api.data.RTEntity

/** A message of a ticket's chat; times in milliseconds, [readMillis] null while unread. */
data class TicketMessage(
    val id: String,
    val messageContent: MessageContent,
    val createdMillis: Long,
    val isSent: Boolean,
    val isDeleted: Boolean,
    val sendMillis: Long?,
    val readMillis: Long?,
    val isFromClient: Boolean
) {
    sealed class MessageContent {
        class PlainText(val text: String) : MessageContent()
        data class RichText(val items: List<RTEntity>) : MessageContent()
    }
}
