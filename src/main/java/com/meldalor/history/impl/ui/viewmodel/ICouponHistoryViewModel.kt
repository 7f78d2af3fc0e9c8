/*
 * Declares what a coupon history screen observes and calls. It has LiveData for the filter bar's
 * visibility, its balance and chips, the coupon rows, the use case's events and ticket creation,
 * plus handlers for row events, chip choice and hiding the filter. It also takes on the result
 * subscription, system push dialog and footer delegate contracts.
 */
package com.meldalor.history.impl.ui.viewmodel

import androidx.lifecycle.LiveData
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.feature.systempush.api.delegate.ISystemPushSettingsDialogVMDelegate
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.history.api.domain.CouponHistoryFilterPayload
import com.meldalor.history.api.domain.model.CouponHistoryOutgoingUiEvent
import com.meldalor.history.api.ui.event.CouponHistoryIncomingUiEvent
import com.meldalor.history.commons.ui.CouponHistoryFilterState
import com.meldalor.subscription.commons.ui.delegate.IResultSubscriptionNotificationVMDelegateRx

/** The coupon history screen's view model: the filter bar with the balance, the coupons, the use case's events. */
interface ICouponHistoryViewModel : IViewModel, IResultSubscriptionNotificationVMDelegateRx,
    ISystemPushSettingsDialogVMDelegate, IFooterVMDelegate {

    /**
     * VISIBLE or GONE for the whole bar, separate from its contents in filtersWithBalance.
     */
    val filterState: LiveData<CouponHistoryFilterState>

    /**
     * The rows the filter bar builder renders: balance, chips and dividers.
     */
    val filtersWithBalance: LiveData<List<IViewObject>>

    /**
     * The rows the coupon builder renders: loader, coupons, problem state and dividers.
     */
    val coupons: LiveData<List<IViewObject>>

    val historyUcEvents: LiveData<List<CouponHistoryOutgoingUiEvent>>

    val createTicketEvent: LiveData<String>

    fun handleUiEvent(event: CouponHistoryIncomingUiEvent)

    fun onFilterSelected(payload: CouponHistoryFilterPayload)

    fun hideFilter()
}
