/*
 * Reads event identity, state, score and quotes out of LineEventData for the coupon IEventAdapter
 * contract. Most methods return a field unchanged. Only the score and quote methods derive values:
 * they take the first score entry and flatten the subcategory quotes.
 */
package com.meldalor.search.impl.fon.domain.adapter

import com.meldalor.core.sportbook.api.event.LineEventData
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.quote.domain.LineQuoteData
import com.meldalor.core.sportbook.api.timer.data.LiveTimer
import com.meldalor.coupon.api.domain.adapter.IEventAdapter
import com.meldalor.coupon.api.domain.data.EventQuotes

class EventAdapter : IEventAdapter<LineEventData, LineQuoteData> {

    override fun getEventId(event: LineEventData): Int = event.eventId
    override fun getRootEventId(event: LineEventData) = event.parentEventId
    override fun getDisciplineId(event: LineEventData): Int? = event.disciplineId
    override fun getLineType(event: LineEventData): LineType? = event.lineType
    /**
     * Only the first score entry counts. A missing list, an empty list or non-numeric text gives
     * null, so "2" and "x" give 2 to null.
     */
    override fun getScore(event: LineEventData): Pair<Int?, Int?> {
        return event.eventScore
            ?.firstOrNull()
            ?.let { it.scoreTeam1?.toIntOrNull() to it.scoreTeam2?.toIntOrNull() }
            ?: (null to null)
    }

    /**
     * Uses the same first-entry rule as getScore, but passes the strings through without parsing
     * them.
     */
    override fun getSpecialScore(event: LineEventData): Pair<String?, String?> {
        return event.eventScore
            ?.firstOrNull()
            ?.let { it.specialScoreTeam1 to it.specialScoreTeam2 }
            ?: (null to null)
    }

    override fun isScoreHiddenFromUser(event: LineEventData): Boolean {
        return event.isScoreNotRequired
    }

    override fun getEventStartTimeMillis(event: LineEventData): Long? = event.startTimestampMillis
    override fun getLiveTimer(event: LineEventData): LiveTimer? = event.liveTimer
    override fun isBlocked(event: LineEventData): Boolean? = event.isBlocked
    override fun isFinished(event: LineEventData): Boolean? = event.isFinished

    /**
     * Quotes are joined in subcategory order with no deduplication. An event without subcategories
     * gives an empty list.
     */
    override fun getQuotes(event: LineEventData): EventQuotes<LineQuoteData> {
        val quotes = event.subcategories.flatMap { subcategory -> subcategory.quotes }
        return EventQuotes(quotes, false)
    }

}
