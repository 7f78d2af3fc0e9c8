package com.meldalor.coupon.api.domain.adapter

import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.timer.data.LiveTimer
import com.meldalor.coupon.api.domain.data.EventQuotes

/**
 * Reads what a coupon item needs from a screen's own event type E, whose quotes are of type Q.
 * A null answer means the event does not say, and the coupon item keeps its value.
 */
interface IEventAdapter<E, Q> {
    fun getEventId(event: E): Int
    fun getRootEventId(event: E): Int?
    fun getDisciplineId(event: E): Int?
    fun getLineType(event: E): LineType?
    fun getScore(event: E): Pair<Int?, Int?>?
    fun getSpecialScore(event: E): Pair<String?, String?>?
    fun isScoreHiddenFromUser(event: E): Boolean
    fun getEventStartTimeMillis(event: E): Long?
    fun getLiveTimer(event: E): LiveTimer?
    fun isBlocked(event: E): Boolean?
    fun isFinished(event: E): Boolean?
    fun getQuotes(event: E): EventQuotes<Q>?
}
