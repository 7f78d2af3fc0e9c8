/*
 * Holds the composing state for one ticket, meaning the input text and a set of attachment files
 * kept in relays, and syncs it with the tickets repository. The ticket's draft is the first client
 * message that is neither sent nor deleted. notifyOnMessagesRetrieved restores the draft's text
 * once, and tryToSaveDraftMessage creates, updates or deletes the draft to match the text.
 * sendMessage reuses or creates the draft, uploads the attachments, sends it, and deletes it if
 * uploading or sending reports an error. Attachments are cleared only after a send yields a
 * message id.
 */
package com.meldalor.tickets.commons.domain.usecase

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.commons.ext.flatMapCompletableInstance
import com.meldalor.core.commons.ext.flatMapInstance
import com.meldalor.core.commons.ext.getInstanceOrNull
import com.meldalor.core.commons.ext.mapInstance
import com.meldalor.tickets.api.domain.MessageDocument
import com.meldalor.tickets.api.domain.TicketMessage
import com.meldalor.tickets.api.domain.TicketMessageSendResult
import com.meldalor.tickets.api.domain.model.TicketAttachmentState
import com.meldalor.tickets.api.domain.repository.ITicketsRepository
import com.meldalor.tickets.api.domain.usecase.ITicketMessagingUC
import com.jakewharton.rxrelay2.BehaviorRelay
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.io.File

internal class TicketMessagingUC @AssistedInject constructor(
    private val ticketsRepository: ITicketsRepository,
    @Assisted private val ticketId: String
) : ITicketMessagingUC {

    /**
     * Set on the first notifyOnMessagesRetrieved call and never reset, so draft text is restored
     * at most once per instance.
     */
    private var areMessagesRetrieved = false

    override val rxMessage: BehaviorRelay<String> = BehaviorRelay.createDefault("")
    /**
     * Seeded with an empty LinkedHashSet, so files keep insertion order and duplicates collapse.
     * Every emission carries this same set, which the methods below mutate in place.
     */
    override val rxAttachments: BehaviorRelay<MutableSet<File>> = BehaviorRelay.createDefault(LinkedHashSet())

    override fun notifyOnMessagesRetrieved(messages: List<TicketMessage>) {
        if (!areMessagesRetrieved) {
            // Only fills an input the user has left empty. Drafts whose content isn't plain text
            // are skipped.
            if (rxMessage.value.isNullOrEmpty()) {
                findDraftMessage(messages)
                    ?.messageContent
                    ?.let { it as? TicketMessage.MessageContent.PlainText }
                    ?.let { updateInputMessage(it.text) }
            }
        }

        areMessagesRetrieved = true
    }

    override fun updateInputMessage(message: String) {
        // Stored trimmed, so "  hi \n" becomes "hi".
        rxMessage.accept(message.trim())
    }

    override fun addAttachments(files: List<File>) {
        // Re-accepting after the in-place change makes subscribers see it. Adding a file already
        // present still emits.
        rxAttachments.value?.apply {
            addAll(files)
            rxAttachments.accept(this)
        }
    }

    override fun removeAttachment(file: File) {
        rxAttachments.value?.apply {
            remove(file)
            rxAttachments.accept(this)
        }
    }

    /**
     * rxMessage is read once the ticket arrives, not when sendMessage is called. An existing draft
     * is updated with that text instead of creating a second message.
     */
    override fun sendMessage(): Single<FallibleInstance<TicketMessageSendResult>> =
        ticketsRepository.getTicket(ticketId)
            .flatMapInstance { findDraftMessage(it.messages)?.let { message ->
                ticketsRepository.updateMessage(ticketId, message.id, rxMessage.value)
            } ?: ticketsRepository.createMessage(ticketId, rxMessage.value) }
            .flatMapInstance { message ->
                val sendResultSingle = rxAttachments.value.orEmpty().let { attachments ->
                    if (attachments.isEmpty()) {
                        // With no attachments the message is sent directly.
                        ticketsRepository.sendMessage(ticketId, message.id)
                            .mapInstance { TicketMessageSendResult(message.id).asFallibleInstance() }
                    } else {
                        // All uploads are zipped into one Single. The first Error in list order
                        // becomes the result, otherwise Success, so the message is sent only when
                        // every upload succeeded. For example, with three files where the second
                        // fails, the second file's error is returned and sendMessage is never
                        // called.
                        attachments
                            .map { ticketsRepository.attachDocument(ticketId, message.id, it) }
                            .let { Single.zip(it) { attachmentResults ->
                                attachmentResults
                                    .map { it as FallibleInstance<MessageDocument> }
                                    .filterIsInstance<FallibleInstance.Error<MessageDocument>>().firstOrNull()?.let { error ->
                                        FallibleInstance.Error<TicketMessageSendResult>(error.errorData)
                                    } ?: FallibleInstance.Success(TicketMessageSendResult(message.id))
                            } }
                            .flatMapInstance {
                                ticketsRepository.sendMessage(ticketId, message.id)
                                    .mapInstance { TicketMessageSendResult(message.id).asFallibleInstance() }
                            }
                    }
                }

                // A failed send removes the message created for it
                sendResultSingle.flatMap { sendResult ->
                    when (sendResult) {
                        is FallibleInstance.Success -> Single.just(sendResult)
                        is FallibleInstance.Error -> {
                            // Deleting the message still yields the original send or upload error,
                            // not the delete result.
                            ticketsRepository.deleteMessage(ticketId, message.id)
                                .mapInstance { sendResult }
                        }
                    }
                }
            }
            .doOnSuccess { sendResultInstance ->
                if (sendResultInstance.getInstanceOrNull()?.messageId != null) {
                    // Cleared only when the result holds a message id. The text relay is left as
                    // it is.
                    rxAttachments.value?.apply {
                        clear()
                        rxAttachments.accept(this)
                    }
                }
            }

    override fun tryToSaveDraftMessage(): Completable {
        // Snapshot taken at call time, unlike sendMessage, which reads the text later.
        val draftMessage = rxMessage.value
        return ticketsRepository.getTicket(ticketId)
            .flatMapCompletableInstance { ticket ->
                findDraftMessage(ticket.messages)
                    ?.let { message ->
                        if (draftMessage.isNullOrBlank()) {
                            // Whitespace-only text counts as blank, so an existing draft is
                            // deleted rather than saved empty.
                            ticketsRepository.deleteMessage(ticketId, message.id)
                                .ignoreElement()
                        } else {
                            ticketsRepository.updateMessage(ticketId, message.id, draftMessage)
                                .ignoreElement()
                        }
                    }
                    ?: if (draftMessage.isNullOrBlank()) {
                        // No draft and blank text leaves nothing to save.
                        Completable.complete()
                    } else {
                        ticketsRepository.createMessage(ticketId, draftMessage)
                            .ignoreElement()
                    }
            }
    }

    override fun downloadDocument(documentId: String, fileName: String): Observable<TicketAttachmentState> =
        ticketsRepository.downloadDocument(documentId, fileName)

    override fun markDocumentAsRead(documentId: String): Completable =
        ticketsRepository.markDocumentAsRead(documentId)

    /**
     * Returns the first match in list order, or null when no client message is both unsent and
     * undeleted.
     */
    private fun findDraftMessage(messages: List<TicketMessage>): TicketMessage? =
        messages.firstOrNull { it.isFromClient && !it.isSent && !it.isDeleted }
}
