package com.meldalor.tickets.api.domain.usecase

import com.jakewharton.rxrelay2.BehaviorRelay
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.tickets.api.domain.TicketMessage
import com.meldalor.tickets.api.domain.TicketMessageSendResult
import com.meldalor.tickets.api.domain.model.TicketAttachmentState
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.io.File

/** The message being written in one ticket's chat: its text, attachments, draft and sending. */
interface ITicketMessagingUC {
    val rxMessage: BehaviorRelay<String>
    val rxAttachments: BehaviorRelay<MutableSet<File>>

    fun notifyOnMessagesRetrieved(messages: List<TicketMessage>)

    fun updateInputMessage(message: String)

    fun addAttachments(files: List<File>)

    fun removeAttachment(file: File)

    fun sendMessage(): Single<FallibleInstance<TicketMessageSendResult>>

    fun tryToSaveDraftMessage(): Completable

    fun downloadDocument(documentId: String, fileName: String): Observable<TicketAttachmentState>

    fun markDocumentAsRead(documentId: String): Completable
}
