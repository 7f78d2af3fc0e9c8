/*
 * Declares the view-model side of the ticket list screen. It exposes the list items, optional
 * filters and alert, and whether the new-ticket button shows, plus commands to choose a filter and
 * to request tickets.
 */
package com.meldalor.tickets.commons.ui.delegate

import androidx.lifecycle.LiveData
import com.solrerix.core.common.data.Optional
import com.meldalor.core.api.data.IErrorData
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.uikit.widgets.alert.AlertVO
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.tickets.api.domain.TicketFilterPayload

interface ITicketsVMDelegate : IFooterVMDelegate {

    val tickets: LiveData<List<IViewObject>>
    val ticketFilters: LiveData<Optional<List<IViewObject>>>
    val error: LiveData<IErrorData>
    val alert: LiveData<Optional<AlertVO>>

    val isNewTicketButtonShown: LiveData<Boolean>

    fun selectFilter(payload: TicketFilterPayload)
    /**
     * noCaches defaults to false, so a plain call does not ask to skip caches.
     */
    fun requestTickets(noCaches: Boolean = false)
}
