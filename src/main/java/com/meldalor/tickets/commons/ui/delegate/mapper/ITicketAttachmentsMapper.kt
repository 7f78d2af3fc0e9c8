package com.meldalor.tickets.commons.ui.delegate.mapper

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.tickets.commons.ui.delegate.internal.TicketMessagesUsage
import com.meldalor.tickets.commons.ui.vo.InfoMessage
import java.io.File

/** The ticket's files to send, as attachment rows, and the limit lines above its input. */
internal interface ITicketAttachmentsMapper {
    fun mapAttachments(attachments: List<File>, maxAttachmentsPerCell: Int?, maxFileSizeMb: Int?): List<IViewObject>

    fun getInfoMessages(
        usage: TicketMessagesUsage,
        isMessageFieldNotEmpty: Boolean,
        maxAttachmentsPerCell: Int?,
        maxFileSizeMb: Int?,
        isSizeAllowed: Boolean,
        isExtensionAllowed: Boolean,
    ): List<InfoMessage>
}
