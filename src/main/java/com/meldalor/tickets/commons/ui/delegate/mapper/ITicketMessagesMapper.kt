/*
 * Contract for mapping ticket messages and their documents into view objects, and for rebuilding
 * one attachment view object while it loads.
 */
package com.meldalor.tickets.commons.ui.delegate.mapper

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.tickets.api.domain.MessageDocument
import com.meldalor.tickets.api.domain.TicketMessage
import com.meldalor.tickets.commons.ui.vo.TicketAttachmentVO
import java.io.File

interface ITicketMessagesMapper {
    fun mapMessages(allMessages: List<TicketMessage>, documents: List<MessageDocument>, isSendingMessage: Boolean): List<IViewObject>
    /**
     * Returns a new TicketAttachmentVO based on an existing one, given a progress value, an
     * optional file and an error flag.
     */
    fun mapLoadingMessageAttachmentVO(
        attachmentVO: TicketAttachmentVO,
        loadingProgress: Int,
        file: File?,
        hasError: Boolean
    ): TicketAttachmentVO
}
