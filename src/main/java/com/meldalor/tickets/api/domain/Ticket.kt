/*
 * Flat, immutable ticket snapshot that compares and copies by all twelve properties. A null state
 * matches only the All filter.
 */
package com.meldalor.tickets.api.domain

data class Ticket(
        val id: String,
        val templateId: String,
        val hasExistingTemplate: Boolean,
        val caption: String,
        val parentCaption: String?,
        val description: String,
        val createdDate: Long,
        val lastActivityDate: Long,
        val state: TicketState?,
        val maxTicketMessagesCount: Int?,
        val maxMessageDocumentsCount: Int?,
        val hasUnreadMessages: Boolean
)
