package com.meldalor.top.impl.fon.ui.delegate

import com.meldalor.betting.impl.ui.delegate.IBottomSheetBetVMDelegate
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.sportbook.api.event.Event
import com.meldalor.core.sportbook.api.event.EventQuote
import com.meldalor.coupon.api.domain.data.BetSource

/**
 * The top screen's bet slip: the shared bottom-sheet delegate plus putting a top event's quote in the
 * slip, refreshing the slip's items from the top events, and the shared-coupon link's dialog.
 */
interface ITopBottomSheetBetVMDelegate : IBottomSheetBetVMDelegate {

    /** Whether the coupon dialog opens after a coupon link: true when the slip holds items. */
    val shouldOpenCouponDialog: SingleLiveEvent<Boolean>

    fun selectCouponItem(event: Event, quote: EventQuote, source: BetSource)

    fun updateCouponItems(events: List<Event>)

    fun unregister()

    fun handleCouponDeepLink()
}
