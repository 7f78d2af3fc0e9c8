/*
 * Declares the calls of the support ticket API for templates, tickets, their messages and
 * documents, and the unread ticket ids. Every call except getDocument answers once with a
 * FallibleInstance, so a failure can arrive as an error value rather than only as a stream error.
 * getDocument emits a stream of attachment states. The list and single-ticket reads take a version
 * and answer it wrapped in Versioned, whose version goes into the next read.
 */
package com.meldalor.tickets.commons.network

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.tickets.api.domain.model.TicketAttachmentState
import com.meldalor.tickets.commons.network.dto.MessageDocumentDTO
import com.meldalor.tickets.commons.network.dto.TemplateGroupDTO
import com.meldalor.tickets.commons.network.dto.TicketDTO
import com.meldalor.tickets.commons.network.dto.TicketFieldValueDTO
import com.meldalor.tickets.commons.network.dto.TicketMessageDTO
import com.meldalor.tickets.commons.network.dto.TicketObjectsDTO
import com.meldalor.tickets.commons.network.dto.UnreadTicketIdsDTO
import com.meldalor.tickets.commons.network.version.Versioned
import io.reactivex.Observable
import io.reactivex.Single
import java.io.File

/** The support tickets API (clientsapi clientSupport/...). */
interface ITicketsDataSource {
    /**
     * Answers a tree: each group carries its child groups and, possibly, its templates.
     */
    fun getTemplates(includeDeleted: Boolean): Single<FallibleInstance<List<TemplateGroupDTO>>>

    /**
     * Pass the version from the previous answer; the new answer carries the version to pass next.
     */
    fun getTickets(version: String): Single<FallibleInstance<Versioned<List<TicketDTO>>>>

    fun getTicket(version: String, id: String): Single<FallibleInstance<Versioned<TicketObjectsDTO>>>

    /**
     * Tickets are addressed by the objectId of the TicketDTO returned here; publish, delete and
     * close take the same id.
     */
    fun createTicket(templateName: String, description: String, fields: List<TicketFieldValueDTO>): Single<FallibleInstance<TicketDTO>>

    fun updateTicket(id: String, description: String, fields: List<TicketFieldValueDTO>): Single<FallibleInstance<TicketDTO>>

    fun publishTicket(id: String): Single<FallibleInstance<TicketDTO>>

    fun deleteTicket(id: String): Single<FallibleInstance<TicketDTO>>

    fun closeTicket(id: String): Single<FallibleInstance<TicketDTO>>

    /**
     * A message is addressed by its ticket's id plus the objectId of the TicketMessageDTO returned
     * here.
     */
    fun createMessage(ticketId: String, description: String): Single<FallibleInstance<TicketMessageDTO>>

    fun updateMessage(ticketId: String, messageId: String, description: String): Single<FallibleInstance<TicketMessageDTO>>

    fun sendMessage(ticketId: String, messageId: String): Single<FallibleInstance<TicketMessageDTO>>

    fun readMessage(ticketId: String, messageId: String): Single<FallibleInstance<TicketMessageDTO>>

    fun deleteMessage(ticketId: String, messageId: String): Single<FallibleInstance<TicketMessageDTO>>

    fun attachDocument(ticketId: String, messageId: String, file: File): Single<FallibleInstance<MessageDocumentDTO>>

    fun deleteDocument(ticketId: String, messageId: String, documentId: String): Single<FallibleInstance<MessageDocumentDTO>>

    /**
     * The only call that emits a stream, a sequence of TicketAttachmentState values; it takes a
     * target directory and file name.
     */
    fun getDocument(id: String, directory: File, fileName: String): Observable<TicketAttachmentState>

    fun readDocument(id: String): Single<FallibleInstance<MessageDocumentDTO>>

    /**
     * The DTO holds the ticket ids as a set, so each id appears once.
     */
    fun getUnreadTicketIdList(): Single<FallibleInstance<UnreadTicketIdsDTO>>
}
