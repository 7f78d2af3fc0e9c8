package com.solrerix.ui.betsoperationswithdrawal.api.delegate

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.history.api.ui.vo.CouponHistoryItemVO

/** What the history coupon details show. */
sealed class HistoryCouponDetailsState {

    /** The coupon is being looked up. */
    object Loading : HistoryCouponDetailsState()

    /** The coupon, as the history list shows it. */
    data class Content(val coupon: CouponHistoryItemVO) : HistoryCouponDetailsState()

    /** The coupon (or the event asked for from it) could not be had. */
    data class Error(val message: IStringVO) : HistoryCouponDetailsState()
}
