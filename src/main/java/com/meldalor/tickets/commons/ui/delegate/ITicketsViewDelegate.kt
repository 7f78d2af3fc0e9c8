/*
 * Declares the view callbacks for the ticket list screen. Unlike ITicketViewDelegate, the filters
 * and the alert arrive here still wrapped in Optional.
 */
package com.meldalor.tickets.commons.ui.delegate

import androidx.lifecycle.LifecycleOwner
import com.solrerix.core.common.data.Optional
import com.meldalor.core.api.data.IErrorData
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.uikit.widgets.alert.AlertVO

interface ITicketsViewDelegate {

    fun observe(lifecycleOwner: LifecycleOwner)

    fun onTicketsRetrieved(items: List<IViewObject>)
    fun onTicketFiltersRetrieved(items: Optional<List<IViewObject>>)
    fun onNewTicketButtonVisibilityChanged(showTicketButton: Boolean)
    fun onError(errorData: IErrorData)
    fun onAlertRetrieved(item: Optional<AlertVO>)
}
