/*
 * Declares the view side of a single ticket screen as one callback per kind of update, with
 * observe taking the LifecycleOwner that scopes the LiveData subscriptions. Its parameter types
 * mirror the streams of ITicketVMDelegate.
 */
package com.meldalor.tickets.commons.ui.delegate

import androidx.lifecycle.LifecycleOwner
import com.meldalor.core.api.data.IErrorData
import com.meldalor.core.support.api.ui.vo.attachment.ChatAttachmentsState
import com.meldalor.tickets.commons.ui.vo.TicketChatNewMessageStateVO
import com.meldalor.tickets.commons.ui.vo.TicketContentVO
import com.meldalor.tickets.commons.ui.vo.TicketToolbarStateVO
import java.io.File

interface ITicketViewDelegate {

    fun observe(lifecycleOwner: LifecycleOwner)

    /**
     * Accepts null, which corresponds to an empty Optional in the toolbarState stream.
     */
    fun onToolbarStateUpdated(state: TicketToolbarStateVO?)
    fun onContentUpdated(content: TicketContentVO)
    fun onError(errorData: IErrorData)
    fun onMessageSent()
    fun onMessageInputTextOverride(text: String)
    fun onMessageInputStateUpdated(state: TicketChatNewMessageStateVO)
    fun onAttachmentsStateUpdated(state: ChatAttachmentsState)
    fun onShowDocument(document: File)
    fun onDocumentError(errorData: IErrorData)
    fun onTicketClosed()
    fun onTicketUpdated()
}
