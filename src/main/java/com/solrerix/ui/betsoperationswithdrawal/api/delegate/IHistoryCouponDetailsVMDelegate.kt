package com.solrerix.ui.betsoperationswithdrawal.api.delegate

import com.solrerix.ui.core.common.data.ErrorState
import com.meldalor.history.api.ui.event.CouponHistoryIncomingUiEvent
import kotlinx.coroutines.flow.Flow

/** The coupon history details dialog's part of a screen's view model. */
interface IHistoryCouponDetailsVMDelegate {

    /** Whether the screen blocks input while an event is looked up. */
    val showBlockingLoader: Flow<Boolean>

    /** The details to show, from [openHistoryDetails] on. */
    val historyDetailsState: Flow<HistoryCouponDetailsState>

    /** A failed action on the coupon (a subscription). */
    val error: Flow<ErrorState>

    /** Opens the details of the history coupon a bonus (free bet) was used on. */
    fun openHistoryDetails(rewardID: String)

    /** A click on the shown coupon. */
    fun handleHistoryDetailsEvent(event: CouponHistoryIncomingUiEvent)

    /** The details were closed: stops following the coupon. */
    fun onDismiss()
}
