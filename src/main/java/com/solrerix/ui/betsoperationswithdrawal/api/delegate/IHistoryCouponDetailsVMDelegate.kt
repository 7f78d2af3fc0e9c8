package com.solrerix.ui.betsoperationswithdrawal.api.delegate

/** The coupon history details dialog's part of a screen's view model. */
interface IHistoryCouponDetailsVMDelegate {

    /** Opens the details of the history coupon a bonus (free bet) was used on. */
    fun openHistoryDetails(rewardID: String)
}
