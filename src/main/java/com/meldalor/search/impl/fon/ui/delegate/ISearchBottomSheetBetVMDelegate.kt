package com.meldalor.search.impl.fon.ui.delegate

import com.meldalor.betting.impl.ui.delegate.IBottomSheetBetVMDelegate
import com.meldalor.core.sportbook.api.event.LineEventData
import com.meldalor.core.sportbook.api.quote.domain.LineQuoteData
import com.meldalor.coupon.api.domain.data.BetSource

/** The search screen's bet slip: the shared bottom-sheet delegate plus putting a found event's quote in the slip. */
interface ISearchBottomSheetBetVMDelegate : IBottomSheetBetVMDelegate {

    fun selectCouponItem(event: LineEventData, quote: LineQuoteData, source: BetSource)

    fun unregister()
}
