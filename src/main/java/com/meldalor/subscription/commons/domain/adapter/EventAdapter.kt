/*
 * Adapts LineEventData to the coupon IEventAdapter contract by reading the event's own fields for
 * ids, line type, scores, timing, state flags and quotes. Most getters pass a field straight
 * through. Scores come from the first eventScore entry, and quotes are flattened from all
 * subcategories.
 */
package com.meldalor.subscription.commons.domain.adapter

import com.meldalor.core.sportbook.api.event.LineEventData
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.quote.domain.LineQuoteData
import com.meldalor.core.sportbook.api.timer.data.LiveTimer
import com.meldalor.coupon.api.domain.adapter.IEventAdapter
import com.meldalor.coupon.api.domain.data.EventQuotes

class EventAdapter : IEventAdapter<LineEventData, LineQuoteData> {

    override fun getEventId(event: LineEventData) = event.eventId
    override fun getRootEventId(event: LineEventData) = event.parentEventId

    override fun getDisciplineId(event: LineEventData) = event.disciplineId

    override fun getLineType(event: LineEventData): LineType? = event.lineType

    override fun getScore(event: LineEventData): Pair<Int?, Int?> {
        // Only the first score entry is used; a null or empty list leaves both scores null.
        val eventScore = event.eventScore?.firstOrNull()
        // Each side is parsed with toIntOrNull, so a value such as "2:1" becomes null rather than
        // throwing.
        return eventScore?.scoreTeam1?.toIntOrNull() to eventScore?.scoreTeam2?.toIntOrNull()
    }

    override fun getSpecialScore(event: LineEventData): Pair<String?, String?> {
        val eventScore = event.eventScore?.firstOrNull()
        return eventScore?.specialScoreTeam1 to eventScore?.specialScoreTeam2
    }

    override fun isScoreHiddenFromUser(event: LineEventData) = event.isScoreNotRequired

    override fun getEventStartTimeMillis(event: LineEventData) = event.startTimestampMillis

    override fun getLiveTimer(event: LineEventData): LiveTimer? = event.liveTimer

    override fun isBlocked(event: LineEventData) = event.isBlocked

    override fun isFinished(event: LineEventData) = event.isFinished

    override fun getQuotes(event: LineEventData): EventQuotes<LineQuoteData> {
        // Quotes of every subcategory are concatenated in order; an event with no subcategories
        // gives an empty list.
        val quotes = event.subcategories.flatMap { it.quotes }

        // The result is always marked as not a full data set, whatever the quote count.
        return EventQuotes(quotes, hasFullDataSet = false)
    }
}
