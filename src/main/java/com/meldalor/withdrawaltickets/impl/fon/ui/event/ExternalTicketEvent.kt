/*
 * Events sent from ticket screen logic to the UI: toggling a global loader, showing an error,
 * reporting a rejected file, or opening a downloaded file.
 */
package com.meldalor.withdrawaltickets.impl.fon.ui.event

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.data.IErrorData
import java.io.File

sealed class ExternalTicketEvent {

    data class ShowGlobalLoading(val visible: Boolean) : ExternalTicketEvent()

    data class ShowError(val errorData: IErrorData) : ExternalTicketEvent()

    /**
     * These three file-rejection events each carry display-ready text.
     */
    data class ShowFileTooLarge(val content: IStringVO) : ExternalTicketEvent()
    data class ShowFileWrongExtension(val content: IStringVO) : ExternalTicketEvent()
    data class ShowFileEmptyExtension(val content: IStringVO) : ExternalTicketEvent()

    data class OpenFile(val file: File) : ExternalTicketEvent()
}
