/*
 * Lets the bet slip read CouponEvent values through IEventAdapter by mapping most accessors
 * straight onto fields of the event; only the timer, the finished flag and the quotes are derived.
 * Time-related answers depend on the event's EventTime subtype: a live event with a timer yields a
 * LiveTimer, and a Finished one reports finished. The flag given at construction is passed
 * unchanged into every EventQuotes the adapter builds.
 */
package com.meldalor.line.commons.domain.adapter

import com.meldalor.core.sportbook.api.coupon.CouponEvent
import com.meldalor.core.sportbook.api.event.EventQuote
import com.meldalor.core.sportbook.api.event.EventTime
import com.meldalor.core.sportbook.api.timer.data.LiveTimer
import com.meldalor.coupon.api.domain.adapter.IEventAdapter
import com.meldalor.coupon.api.domain.data.EventQuotes

/**
 * Reads a line event ([CouponEvent]) as a bet-slip event. hasFullDataSet: the event carries all
 * its quotes, so a coupon quote missing from them is removed.
 */
class CouponEventAdapter(private val hasFullDataSet: Boolean) : IEventAdapter<CouponEvent, EventQuote> {
    override fun getEventId(event: CouponEvent): Int = event.eventID
    override fun getRootEventId(event: CouponEvent): Int? = event.rootEventID
    override fun getDisciplineId(event: CouponEvent): Int? = event.disciplineID
    override fun getLineType(event: CouponEvent) = event.lineType
    /**
     * Always returns a pair, never null, even when both scores are missing; for example, an event
     * with no score gives (null, null).
     */
    override fun getScore(event: CouponEvent): Pair<Int?, Int?>? = event.team1Score to event.team2Score
    override fun getSpecialScore(event: CouponEvent): Pair<String?, String?>? =
        event.team1SpecialScore to event.team2SpecialScore

    override fun isScoreHiddenFromUser(event: CouponEvent): Boolean = event.isScoreNotRequired
    override fun getEventStartTimeMillis(event: CouponEvent): Long? = event.eventTime.startTimeTimestampMillis

    /**
     * Any other EventTime kind, including live without a timer, gives null; the direction is
     * passed as its raw value and the last argument is always null.
     */
    override fun getLiveTimer(event: CouponEvent): LiveTimer? = (event.eventTime as? EventTime.Live.WithTimer)
        ?.let { LiveTimer(it.timerMillis, it.timerDirection.value, it.timerTimestampMillis, null) }

    override fun isBlocked(event: CouponEvent): Boolean? = event.isBlocked
    /**
     * Only EventTime.Finished counts, so every other time kind gives false rather than null.
     */
    override fun isFinished(event: CouponEvent): Boolean? = event.eventTime is EventTime.Finished

    /** The quotes of every market the event carries. */
    override fun getQuotes(event: CouponEvent): EventQuotes<EventQuote> =
        EventQuotes(event.quotesByMarketID.values.flatten().flatMap { it.quotes }, hasFullDataSet)
}
