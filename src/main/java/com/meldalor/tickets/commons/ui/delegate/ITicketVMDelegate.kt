/*
 * Declares the view-model side of a single ticket screen. It exposes read-only LiveData for
 * content, toolbar, attachments, input state and one-off events, along with commands for loading,
 * editing the message, attachments, downloading documents and closing the ticket. It extends the
 * footer delegate, so implementors also fulfil that contract. Most of these streams have a
 * matching callback in ITicketViewDelegate, which receives the Optional values as nullable ones.
 */
package com.meldalor.tickets.commons.ui.delegate

import androidx.lifecycle.LiveData
import com.solrerix.core.common.data.Optional
import com.meldalor.core.api.data.IErrorData
import com.meldalor.core.support.api.ui.vo.attachment.ChatAttachmentsState
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.tickets.commons.ui.vo.TicketChatNewMessageStateVO
import com.meldalor.tickets.commons.ui.vo.TicketContentVO
import com.meldalor.tickets.commons.ui.vo.TicketToolbarStateVO
import java.io.File

interface ITicketVMDelegate : IFooterVMDelegate {

    val error: LiveData<IErrorData>
    val content: LiveData<TicketContentVO>
    /**
     * Optional lets the stream publish an explicit "no value" state, which a plain LiveData value
     * would not express.
     */
    val toolbarState: LiveData<Optional<TicketToolbarStateVO>>
    val messagesMaxCount: LiveData<Optional<Int>>
    val attachmentsState: LiveData<ChatAttachmentsState>
    val newMessageState: LiveData<TicketChatNewMessageStateVO>
    val newMessageTextOverrideEvent: LiveData<String>
    val shouldShowBlockingProgress: LiveData<Boolean>
    val messageSentEvent: LiveData<Unit>
    val ticketUpdatedEvent: LiveData<Unit>
    val ticketClosedEvent: LiveData<Unit>
    /**
     * This stream carries a File, the same type that ITicketViewDelegate.onShowDocument accepts.
     */
    val showDocumentEvent: LiveData<File>
    val documentError: LiveData<IErrorData>

    fun requestTicket()

    fun updateInputMessage(message: String)
    fun addAttachments(files: List<File>)
    fun removeAttachment(file: File)

    fun sendMessage()

    fun toggleCouponExpanded(marker: String)

    fun downloadDocument(documentId: String, fileName: String)

    fun closeTicket()
    fun goBack(): Boolean
}
