/*
 * Contract for the event screen's bet bottom sheet: it extends the generic sheet with quote
 * selection, pushing event updates into coupon items, releasing the updater registration, and
 * observing bet placement status.
 */
package com.meldalor.event.impl.ui.delegate

import com.solrerix.core.common.data.Optional
import com.solrerix.domain.event.model.EventData
import com.solrerix.domain.event.model.QuoteData
import com.meldalor.betting.api.domain.data.BetPlaceStatus
import com.meldalor.betting.impl.ui.delegate.IBottomSheetBetVMDelegate
import com.meldalor.coupon.api.domain.data.BetSource

import io.reactivex.Observable

interface IEventBottomSheetBetVMDelegate : IBottomSheetBetVMDelegate {
    fun selectCouponItem(event: EventData, quote: QuoteData, source: BetSource)
    fun updateCouponItems(eventsUpdateInfo: List<EventData>)
    fun unregister()
    val rxBetPlaceStatus: Observable<Optional<BetPlaceStatus>>
}
