package com.meldalor.tickets.api.domain.model

import com.meldalor.core.api.data.IErrorData
import java.io.File

/** A download of a ticket's attachment: its progress in percent, the file, or the error. */
sealed class TicketAttachmentState {
    class Loading(val progress: Int) : TicketAttachmentState()
    class Document(val file: File) : TicketAttachmentState()
    class Error(val errorData: IErrorData) : TicketAttachmentState()
}
