/*
 * Screen-side counterpart of the templates delegate, where observe binds to a lifecycle owner. By
 * default each on* method forwards to the matching abstract handler, so an implementer supplies
 * the handlers and overrides an on* method only to change that routing.
 */
package com.meldalor.tickets.commons.ui.delegate

import androidx.lifecycle.LifecycleOwner
import com.meldalor.core.api.data.IErrorData
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.tickets.commons.ui.vo.TicketCreatedVO
import com.meldalor.tickets.commons.ui.vo.TicketDeletedVO

/** The ticket templates screen's side: the delegate's states passed on to the screen's handlers. */
interface ITicketTemplatesViewDelegate {
    fun observe(lifecycleOwner: LifecycleOwner)

    fun onTemplateItemsRetrieved(items: List<IViewObject>) = updateTicketTemplates(items)
    /**
     * Progress changes are ignored unless this is overridden.
     */
    fun shouldShowBlockingProgress(show: Boolean) {}
    fun onTicketCreated(vo: TicketCreatedVO) = handleTicketCreated(vo)
    fun onTicketDeleted(vo: TicketDeletedVO) = handleTicketDeleted(vo)
    fun onError(errorData: IErrorData) = showSimpleError(errorData)

    fun updateTicketTemplates(items: List<IViewObject>)
    fun handleTicketCreated(vo: TicketCreatedVO)
    fun handleTicketDeleted(vo: TicketDeletedVO)
    fun showSimpleError(errorData: IErrorData)
    fun showFileAttachError()
}
