package com.solrerix.ui.betsoperationswithdrawal.api.delegate

/** The history coupon details of a screen, shown from its view model's [IHistoryCouponDetailsVMDelegate]. */
interface IHistoryCouponDetailsViewDelegate {
    /** Closes the details if they are shown. */
    fun dismiss()
}
