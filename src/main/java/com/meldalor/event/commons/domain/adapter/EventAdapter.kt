package com.meldalor.event.commons.domain.adapter

import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.timer.data.LiveTimer
import com.meldalor.coupon.api.domain.adapter.IEventAdapter
import com.meldalor.coupon.api.domain.data.EventQuotes
import com.solrerix.domain.event.model.EventData
import com.solrerix.domain.event.model.QuoteData

/**
 * Reads an event of the event page's lineup as a bet-slip event. The lineup carries all the
 * event's quotes, so a coupon quote missing from them is removed.
 */
class EventAdapter : IEventAdapter<EventData, QuoteData> {
    override fun getEventId(event: EventData): Int = event.eventId
    override fun getRootEventId(event: EventData): Int? = event.eventRootId
    override fun getDisciplineId(event: EventData): Int? = event.tournamentInfo.disciplineId
    override fun getLineType(event: EventData): LineType? = event.lineType

    /** The current score; a side that is not a number gives null. */
    override fun getScore(event: EventData): Pair<Int?, Int?>? =
        event.scoreInfo.score1?.toIntOrNull() to event.scoreInfo.score2?.toIntOrNull()

    override fun getSpecialScore(event: EventData): Pair<String?, String?>? =
        event.scoreInfo.specialScore1 to event.scoreInfo.specialScore2

    override fun isScoreHiddenFromUser(event: EventData): Boolean = event.scoreInfo.isScoreNotRequired
    override fun getEventStartTimeMillis(event: EventData): Long? = event.startTimeMillis
    override fun getLiveTimer(event: EventData): LiveTimer? = event.liveTimer
    override fun isBlocked(event: EventData): Boolean? = event.isBlocked
    override fun isFinished(event: EventData): Boolean? = event.isFinished
    override fun getQuotes(event: EventData): EventQuotes<QuoteData> = EventQuotes(event.quotes, true)
}
