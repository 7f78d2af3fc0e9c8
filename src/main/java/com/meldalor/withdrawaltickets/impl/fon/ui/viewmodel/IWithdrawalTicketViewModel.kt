/*
 * Declares what a withdrawal ticket screen observes and can request: toolbar state, a list of view
 * objects and one-off external events, plus fetching, downloading an attachment and closing the
 * ticket.
 */
package com.meldalor.withdrawaltickets.impl.fon.ui.viewmodel

import androidx.lifecycle.LiveData
import com.solrerix.core.common.data.Optional
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.tickets.commons.ui.vo.TicketToolbarStateVO
import com.meldalor.withdrawaltickets.impl.fon.ui.event.ExternalTicketEvent

interface IWithdrawalTicketViewModel : IViewModel {
    val toolbarState: LiveData<Optional<TicketToolbarStateVO>>
    val items: LiveData<List<IViewObject>>
    val externalEvents: LiveData<ExternalTicketEvent>

    fun fetchInfo(withLoading: Boolean)
    fun downloadAttachment(id: String)
    fun closeTicket()
}
