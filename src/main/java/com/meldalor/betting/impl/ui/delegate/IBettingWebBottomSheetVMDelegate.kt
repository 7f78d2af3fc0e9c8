package com.meldalor.betting.impl.ui.delegate

import androidx.lifecycle.LiveData

/** The web betting page's bet slip: the shared bottom-sheet delegate kept in step with the page's coupon by JSON. */
interface IBettingWebBottomSheetVMDelegate : IBottomSheetBetVMDelegate {

    /** The selected quotes, as the message posted to the page. */
    val couponContentJson: LiveData<String>

    /** A quote tapped on the page ([json]: a web coupon item) goes into the slip, or out of it. */
    fun handleWebCouponItemToggle(json: String)

    fun unregister()
}
