package com.meldalor.subscription.impl.ui.delegate

import com.meldalor.betting.impl.ui.delegate.IBottomSheetBetVMDelegate
import com.meldalor.core.sportbook.api.event.LineEventData
import com.meldalor.core.sportbook.api.quote.domain.LineQuoteData
import com.meldalor.coupon.api.domain.data.BetSource

/** The favourites page's bet slip: a followed event's quote into it, its items kept up to date. */
interface IEventSubscriptionBottomSheetBetVMDelegate : IBottomSheetBetVMDelegate {
    fun selectCouponItem(event: LineEventData, quote: LineQuoteData, source: BetSource)
    fun updateCouponItems(eventsUpdateInfo: List<LineEventData>)
    fun unregister()
}
