/*
 * Answers only the event id and root event id from the WebCouponItem, and returns null for every
 * other nullable question so the coupon item keeps its values. The same WebCouponItem is handed
 * back as the event's single quote, for WebQuoteAdapter to read.
 */
package com.meldalor.coupon.commons.domain.adapter

import com.meldalor.coupon.api.domain.adapter.IEventAdapter
import com.meldalor.coupon.commons.domain.data.WebCouponItem
import com.meldalor.coupon.api.domain.data.EventQuotes
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.timer.data.LiveTimer

/** Reads a quote tapped on a web page as an event with that one quote: the page gives only the ids. */
class WebEventAdapter : IEventAdapter<WebCouponItem, WebCouponItem> {
    override fun getEventId(event: WebCouponItem): Int = event.eventId
    override fun getRootEventId(event: WebCouponItem): Int? = event.rootEventId
    override fun getDisciplineId(event: WebCouponItem): Int? = null
    override fun getLineType(event: WebCouponItem): LineType? = null
    override fun getScore(event: WebCouponItem): Pair<Int?, Int?>? = null
    override fun getSpecialScore(event: WebCouponItem): Pair<String?, String?>? = null
    /**
     * Returns false rather than null, because this answer is not nullable.
     */
    override fun isScoreHiddenFromUser(event: WebCouponItem): Boolean = false
    override fun getEventStartTimeMillis(event: WebCouponItem): Long? = null
    override fun getLiveTimer(event: WebCouponItem): LiveTimer? = null
    override fun isBlocked(event: WebCouponItem): Boolean? = null
    override fun isFinished(event: WebCouponItem): Boolean? = null
    /**
     * false, because one tapped quote is not the event's whole set, so the event's other quotes
     * are not taken as removed.
     */
    override fun getQuotes(event: WebCouponItem): EventQuotes<WebCouponItem> = EventQuotes(listOf(event), false)
}
