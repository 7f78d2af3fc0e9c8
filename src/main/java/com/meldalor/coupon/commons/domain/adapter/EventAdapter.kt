/*
 * Answers each event question from the nested event of one BetDTO, returning null or false where
 * the DTO carries nothing. The same BetDTO is returned as the event's only quote, for QuoteAdapter
 * to read.
 */
package com.meldalor.coupon.commons.domain.adapter

import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.timer.data.LiveTimer
import com.meldalor.coupon.api.domain.adapter.IEventAdapter
import com.meldalor.coupon.api.domain.data.EventQuotes
import com.meldalor.coupon.commons.network.data.BetDTO

/** Reads a bet-slip answer's outcome (BetDTO) as an event with its one quote. */
class EventAdapter : IEventAdapter<BetDTO, BetDTO> {
    override fun getEventId(event: BetDTO): Int = event.event.id
    override fun getRootEventId(event: BetDTO): Int? = event.event.rootId
    override fun getDisciplineId(event: BetDTO): Int? = event.event.sportId
    /**
     * Only "live" and "line" are known; any other place gives null, and the item keeps its line
     * type.
     */
    override fun getLineType(event: BetDTO): LineType? = when (event.event.place) {
        "live" -> LineType.LIVE
        "line" -> LineType.UPCOMING
        else -> null
    }

    /** "2:1" gives (2, 1); no score gives null. */
    override fun getScore(event: BetDTO): Pair<Int?, Int?>? = event.event.score
        ?.split(':')
        ?.let { it.getOrNull(0)?.toIntOrNull() to it.getOrNull(1)?.toIntOrNull() }

    override fun getSpecialScore(event: BetDTO): Pair<String?, String?>? = null
    override fun isScoreHiddenFromUser(event: BetDTO): Boolean = false
    /**
     * Converts seconds to milliseconds: 90 becomes 90000.
     */
    override fun getEventStartTimeMillis(event: BetDTO): Long? = event.event.startTime?.let { it * 1000 }
    override fun getLiveTimer(event: BetDTO): LiveTimer? = null
    override fun isBlocked(event: BetDTO): Boolean? = event.event.isBlocked
    override fun isFinished(event: BetDTO): Boolean? = event.event.isFinished
    /**
     * false, so quotes of this event that are absent from the one-item list are not taken as
     * removed.
     */
    override fun getQuotes(event: BetDTO): EventQuotes<BetDTO> = EventQuotes(listOf(event), false)
}
