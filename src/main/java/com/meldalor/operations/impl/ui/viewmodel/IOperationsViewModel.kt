/*
 * Declares what the operations fragment observes and calls. LiveData streams carry the filter bar,
 * the list rows, the details dialog, redirects, blocking progress and errors. Actions cover
 * filtering, paging, retrying, details, tickets and subscriptions. It also extends the footer,
 * result subscription and push settings delegate interfaces, so the fragment reaches all of them
 * through this one view model.
 */
package com.meldalor.operations.impl.ui.viewmodel

import androidx.lifecycle.LiveData
import com.meldalor.core.api.data.IErrorData
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.feature.systempush.api.delegate.ISystemPushSettingsDialogVMDelegate
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.operations.api.network.data.ComputationOperation
import com.meldalor.operations.impl.ui.data.OperationDetailsBundle
import com.meldalor.operations.impl.ui.data.OperationFiltersState
import com.meldalor.operations.impl.ui.vo.filter.OperationFilter
import com.meldalor.subscription.commons.ui.delegate.IResultSubscriptionNotificationVMDelegateRx
import com.meldalor.tickets.api.ui.data.TicketPickResult

/** The account operations screen's view model, as its fragment sees it. */
internal interface IOperationsViewModel :
    IViewModel,
    IFooterVMDelegate,
    IResultSubscriptionNotificationVMDelegateRx,
    ISystemPushSettingsDialogVMDelegate {

    val filtersState: LiveData<OperationFiltersState>
    val items: LiveData<List<IViewObject>>
    val showDetailsDialogEvent: LiveData<OperationDetailsBundle>
    val redirectPayload: LiveData<BaseScreenPayload>
    val shouldShowBlockingProgress: LiveData<Boolean>
    val error: LiveData<IErrorData>
    /**
     * Kept apart from error, so a missing event can be handled differently from other failures.
     */
    val eventNotFoundError: LiveData<IErrorData>
    val onResultPicked: LiveData<Unit>

    fun selectFilter(filter: OperationFilter?)
    fun onRetryAction()
    fun downloadNext()
    /**
     * Pairs with showDetailsDialogEvent: the fragment reports that the details it showed were
     * closed.
     */
    fun onOperationDetailsClosed()
    fun proceedToBysonHistory()
    fun createTicket(pickResult: TicketPickResult)
    fun onCouponSubscribeClicked(marker: String, isSubscribed: Boolean)
    fun onEventClicked(eventID: Int)
    fun showOperationDetails(operation: ComputationOperation)
}
