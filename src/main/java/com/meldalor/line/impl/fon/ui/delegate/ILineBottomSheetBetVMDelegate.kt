package com.meldalor.line.impl.fon.ui.delegate

import com.meldalor.betting.impl.ui.delegate.IBottomSheetBetVMDelegate
import com.meldalor.core.sportbook.api.coupon.CouponEvent
import com.meldalor.core.sportbook.api.event.EventQuote
import com.meldalor.coupon.api.domain.data.BetSource

/**
 * The line screen's bet slip: the shared bottom-sheet delegate plus putting a line event's quote in
 * the slip (the event read as a [CouponEvent]), and letting go of the slip's updates.
 */
interface ILineBottomSheetBetVMDelegate : IBottomSheetBetVMDelegate {

    fun selectCouponItem(event: CouponEvent, quote: EventQuote, source: BetSource)

    fun unregister()
}
