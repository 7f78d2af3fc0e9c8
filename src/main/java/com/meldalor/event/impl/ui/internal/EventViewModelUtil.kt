package com.meldalor.event.impl.ui.internal

import com.meldalor.event.impl.ui.model.CompoundUpdateBundle
import com.meldalor.history.api.domain.model.CouponSaleState
import com.meldalor.history.api.ui.vo.CouponHistoryItemVO
import com.solrerix.domain.event.model.EventData
import com.solrerix.domain.event.model.LineupData

/** The event screen view model's mapping of the lineup and of the event's coupon history. */
internal object EventViewModelUtil {

    /** The ids of all the lineup's events: the main event, its sub-events and the outright ones. */
    fun getAllEventIds(lineupData: LineupData): Set<Int> = allEvents(lineupData).mapTo(mutableSetOf()) { it.eventId }

    /** All the lineup's events by id, and their quotes by composite id. */
    fun getCompoundUpdateBundle(lineupData: LineupData): CompoundUpdateBundle {
        val events = allEvents(lineupData).associateBy { it.eventId }
        return CompoundUpdateBundle(
            events = events,
            quotes = events.values.flatMap { it.quotes }.associateBy { it.compositeQuoteId }
        )
    }

    /** Each coupon's sale state by coupon id. */
    fun mapCouponHistoryState(items: List<CouponHistoryItemVO>): Map<String, CouponSaleState> =
        items.associate { it.id to it.couponSaleVO }

    private fun allEvents(lineupData: LineupData): List<EventData> =
        listOf(lineupData.mainEvent) + lineupData.subEvents + lineupData.eventMap.values +
            lineupData.outrightTournamentEvents.orEmpty()
}
