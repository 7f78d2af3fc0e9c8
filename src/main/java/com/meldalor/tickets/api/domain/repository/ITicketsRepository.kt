package com.meldalor.tickets.api.domain.repository

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.tickets.api.domain.FullTicket
import com.meldalor.tickets.api.domain.MessageDocument
import com.meldalor.tickets.api.domain.TemplateItem
import com.meldalor.tickets.api.domain.Ticket
import com.meldalor.tickets.api.domain.TicketFieldValue
import com.meldalor.tickets.api.domain.TicketMessage
import com.meldalor.tickets.api.domain.UnreadTicketIds
import com.meldalor.tickets.api.domain.model.TicketAttachmentState
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.io.File

/** The client's support tickets: templates, tickets, their messages and attachments. */
interface ITicketsRepository {
    fun getUnreadTicketIds(returnLastKnownValueOnFail: Boolean): Single<FallibleInstance<UnreadTicketIds>>

    fun getTemplates(excludeHiddenTemplates: Boolean): Single<FallibleInstance<List<TemplateItem>>>

    fun getTickets(noCache: Boolean = false): Single<FallibleInstance<List<Ticket>>>

    fun getTicket(ticketId: String): Single<FallibleInstance<FullTicket>>

    fun createTicket(
        templateName: String,
        description: String,
        fields: List<TicketFieldValue>,
        attachedFiles: List<File>
    ): Single<FallibleInstance<Ticket>>

    fun updateTicket(
        ticketId: String,
        description: String,
        fields: List<TicketFieldValue>,
        attachedFiles: List<File>
    ): Single<FallibleInstance<Ticket>>

    fun publishTicket(ticketId: String): Single<FallibleInstance<Ticket>>

    fun closeTicket(ticketId: String): Single<FallibleInstance<Ticket>>

    fun deleteTicket(ticketId: String): Single<FallibleInstance<Ticket>>

    fun createMessage(ticketId: String, messageText: String): Single<FallibleInstance<TicketMessage>>

    fun sendMessage(ticketId: String, messageId: String): Single<FallibleInstance<TicketMessage>>

    fun updateMessage(ticketId: String, messageId: String, messageText: String): Single<FallibleInstance<TicketMessage>>

    fun readMessage(ticketId: String, messageId: String): Single<FallibleInstance<TicketMessage>>

    fun deleteMessage(ticketId: String, messageId: String): Single<FallibleInstance<TicketMessage>>

    fun attachDocument(ticketId: String, messageId: String, file: File): Single<FallibleInstance<MessageDocument>>

    fun deleteDocument(ticketId: String, messageId: String, documentId: String): Single<FallibleInstance<MessageDocument>>

    fun downloadDocument(documentId: String, fileName: String): Observable<TicketAttachmentState>

    fun markDocumentAsRead(documentId: String): Completable
}
