/*
 * Drives the coupon history screen. It exposes state and filter info as streams and takes filter
 * changes, an updating switch and UI events. It emits outgoing UI events and ticket requests
 * through PublishRelays, which keep no last value, so only subscribers present at emission receive
 * them.
 */
package com.meldalor.history.api.domain.usecase

import com.jakewharton.rxrelay2.PublishRelay
import com.meldalor.history.api.domain.CouponHistoryFilterPayload
import com.meldalor.history.api.domain.model.CouponHistoryFiltersInfo
import com.meldalor.history.api.domain.model.CouponHistoryOutgoingUiEvent
import com.meldalor.history.api.domain.model.CouponHistoryState
import com.meldalor.history.api.ui.event.CouponHistoryIncomingUiEvent
import io.reactivex.Completable
import io.reactivex.Observable

interface ICouponHistoryUC {

    val rxOutgoingUiEvents: PublishRelay<List<CouponHistoryOutgoingUiEvent>>

    val rxCreateTicketEvent: PublishRelay<String>

    val isSmartRequestAvailable: Boolean

    val rxCouponHistoryState: Observable<CouponHistoryState>

    val rxFilterInfo: Observable<CouponHistoryFiltersInfo>

    fun toggleUpdating(enabled: Boolean)

    fun couponEventsFilter(eventIds: Set<Int>?)

    fun couponMarkerFilter(marker: String?)

    fun couponStateFilterToggle(filter: CouponHistoryFilterPayload?)

    fun handleUiEvent(event: CouponHistoryIncomingUiEvent): Completable
}
