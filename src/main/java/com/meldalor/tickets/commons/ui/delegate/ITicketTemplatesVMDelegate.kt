/*
 * Contract between the ticket templates screen and its state holder. The screen observes the
 * LiveData members and forwards user input through the methods, and footer state comes through the
 * inherited IFooterVMDelegate. requestData loads what the other members show.
 */
package com.meldalor.tickets.commons.ui.delegate

import androidx.lifecycle.LiveData
import com.meldalor.core.api.data.IErrorData
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.tickets.commons.ui.vo.TicketCreatedVO
import com.meldalor.tickets.commons.ui.vo.TicketDeletedVO
import com.solrerix.ui.core.common.vo.IStringVO
import java.io.File

/** The ticket templates screen: the template tree, a template's form and its sending. */
interface ITicketTemplatesVMDelegate : IFooterVMDelegate {
    val templateItems: LiveData<List<IViewObject>>
    val shouldShowBlockingProgress: LiveData<Boolean>
    /**
     * One-shot events for a published or deleted ticket.
     */
    val ticketCreatedEvent: LiveData<TicketCreatedVO>
    val ticketDeletedEvent: LiveData<TicketDeletedVO>
    val error: LiveData<IErrorData>
    val toolbarTitle: LiveData<IStringVO>

    fun requestData()
    fun onTemplateItemClick(id: String)
    fun toggleCouponExpanded(marker: String)
    fun notifyOnDateTimeSelected(fieldId: String, timeMillis: Long)
    fun notifyOnTextChange(fieldId: String, text: String)
    fun notifyOnDescriptionTextChange(text: String)
    fun attachFile(file: File)
    fun attachFiles(files: List<File>)
    fun removeFile(file: File)
    fun submitTicket()
    fun deleteTicket()
    /**
     * Returns whether the back press was handled inside the screen; false lets the screen itself
     * close.
     */
    fun goBack(): Boolean
}
