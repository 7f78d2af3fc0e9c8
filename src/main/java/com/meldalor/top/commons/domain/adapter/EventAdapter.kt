package com.meldalor.top.commons.domain.adapter

import com.meldalor.core.sportbook.api.event.Event
import com.meldalor.core.sportbook.api.event.EventQuote
import com.meldalor.core.sportbook.api.event.EventTime
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.timer.data.LiveTimer
import com.meldalor.coupon.api.domain.adapter.IEventAdapter
import com.meldalor.coupon.api.domain.data.EventQuotes

/**
 * Reads a top or line event as a bet-slip event. hasFullDataSet: the event carries all its quotes,
 * so a coupon quote missing from them is removed.
 */
class EventAdapter(private val hasFullDataSet: Boolean) : IEventAdapter<Event, EventQuote> {
    override fun getEventId(event: Event): Int = event.eventID
    override fun getRootEventId(event: Event): Int? = event.rootEventID
    override fun getDisciplineId(event: Event): Int? = event.metaInfo.disciplineID
    override fun getLineType(event: Event): LineType? = event.lineType

    /** The main-time score; a side that is not a number gives null. */
    override fun getScore(event: Event): Pair<Int?, Int?>? = event.eventScores?.mainTimeScore
        ?.let { it.team1Score.currScore.toIntOrNull() to it.team2Score.currScore.toIntOrNull() }

    override fun getSpecialScore(event: Event): Pair<String?, String?>? = event.eventScores?.mainTimeScore
        ?.let { it.team1Score.currentSpecialScore to it.team2Score.currentSpecialScore }

    override fun isScoreHiddenFromUser(event: Event): Boolean = event.eventScores?.isScoreNotRequired ?: false
    override fun getEventStartTimeMillis(event: Event): Long? = event.eventTime.startTimeTimestampMillis

    override fun getLiveTimer(event: Event): LiveTimer? = (event.eventTime as? EventTime.Live.WithTimer)
        ?.let { LiveTimer(it.timerMillis, it.timerDirection.value, it.timerTimestampMillis, null) }

    override fun isBlocked(event: Event): Boolean? = event.isBlocked
    override fun isFinished(event: Event): Boolean? = event.eventTime is EventTime.Finished

    /** The quotes of every market the event carries. */
    override fun getQuotes(event: Event): EventQuotes<EventQuote> =
        EventQuotes(event.quotesByMarketID.values.flatten().flatMap { it.quotes }, hasFullDataSet)
}
