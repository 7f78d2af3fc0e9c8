/*
 * Lets code written against event adapters read a CouponItem as an event: every getter returns the
 * item's own field unchanged, with no conversion or defaults, so nullable fields stay null when
 * the item has none.
 */
package com.meldalor.betting.commons.domain.usecase.adapter

import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.timer.data.LiveTimer
import com.meldalor.coupon.api.domain.adapter.IEventAdapter
import com.meldalor.coupon.api.domain.data.CouponItem
import com.meldalor.coupon.api.domain.data.EventQuotes

/** Reads a coupon item as an event with its one quote (changes the server made to an item). */
class CouponItemEventAdapter : IEventAdapter<CouponItem, CouponItem> {
    override fun getEventId(event: CouponItem): Int = event.eventID
    override fun getRootEventId(event: CouponItem): Int? = event.rootEventID
    override fun getDisciplineId(event: CouponItem): Int? = event.disciplineID
    override fun getLineType(event: CouponItem): LineType? = event.lineType
    override fun getScore(event: CouponItem): Pair<Int?, Int?>? = event.score
    override fun getSpecialScore(event: CouponItem): Pair<String?, String?>? = event.specialScore
    override fun isScoreHiddenFromUser(event: CouponItem): Boolean = event.isScoreHiddenFromUser
    override fun getEventStartTimeMillis(event: CouponItem): Long? = event.startTimeMillis
    override fun getLiveTimer(event: CouponItem): LiveTimer? = event.liveTimer
    override fun isBlocked(event: CouponItem): Boolean? = event.isEventBlocked
    override fun isFinished(event: CouponItem): Boolean? = event.isEventFinished
    /**
     * The quote list is built anew on each call and always holds exactly one element, the same
     * item passed in, which is why the adapter's quote type is CouponItem too; the second
     * constructor argument is always false here.
     */
    override fun getQuotes(event: CouponItem): EventQuotes<CouponItem> = EventQuotes(listOf(event), false)
}
