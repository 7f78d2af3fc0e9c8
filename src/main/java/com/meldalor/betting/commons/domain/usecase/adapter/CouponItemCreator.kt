/*
 * One method reads the event through the event adapter and the quote through the quote adapter,
 * and fills one CouponItem from them. The creator keeps no state between calls, so one instance
 * can build any number of items of the same E and Q types.
 */
package com.meldalor.betting.commons.domain.usecase.adapter

import com.meldalor.betting.api.domain.usecase.adapter.ICouponItemCreator
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.coupon.api.domain.adapter.IEventAdapter
import com.meldalor.coupon.api.domain.adapter.IQuoteAdapter
import com.meldalor.coupon.api.domain.data.BetAnalyticsInfo
import com.meldalor.coupon.api.domain.data.BetSource
import com.meldalor.coupon.api.domain.data.CouponItem

/**
 * Makes coupon items through the screen's adapters. What an adapter does not say is taken as
 * absent: an upcoming event of no discipline, not blocked, not finished, a zero quote.
 */
class CouponItemCreator<E, Q>(
    private val eventAdapter: IEventAdapter<E, Q>,
    private val quoteAdapter: IQuoteAdapter<Q>
) : ICouponItemCreator<E, Q> {

    override fun createCouponItem(event: E, quote: Q, source: BetSource, isCombo: Boolean?): CouponItem {
        // The id is read once so it can also stand in for a missing root id: an event 42 whose
        // adapter gives no root gets rootEventID 42.
        val eventId = eventAdapter.getEventId(event)
        // Some fields pass through as the adapters give them, nulls included: special score,
        // timer, param value and string, combo data. The param bounds and last update error always
        // start null. A null isCombo counts as false, and the analytics info holds only the
        // source. A missing score becomes a pair of nulls, not null itself.
        return CouponItem(
            lineType = eventAdapter.getLineType(event) ?: LineType.UPCOMING,
            disciplineID = eventAdapter.getDisciplineId(event) ?: 0,
            rootEventID = eventAdapter.getRootEventId(event) ?: eventId,
            eventID = eventId,
            eventKindID = quoteAdapter.getEventKindID(quote),
            eventName = quoteAdapter.getEventName(quote),
            score = eventAdapter.getScore(event) ?: (null to null),
            specialScore = eventAdapter.getSpecialScore(event),
            isScoreHiddenFromUser = eventAdapter.isScoreHiddenFromUser(event),
            startTimeMillis = eventAdapter.getEventStartTimeMillis(event),
            liveTimer = eventAdapter.getLiveTimer(event),
            quoteID = quoteAdapter.getQuoteID(quote),
            quoteName = quoteAdapter.getQuoteName(quote),
            quoteValue = quoteAdapter.getQuoteValue(quote) ?: 0.0,
            paramValue = quoteAdapter.getParamValue(quote),
            lowParamValue = null,
            highParamValue = null,
            paramString = quoteAdapter.getParamString(quote),
            hasFlexParam = quoteAdapter.hasFlexParam(quote),
            isEventBlocked = eventAdapter.isBlocked(event) ?: false,
            isEventFinished = eventAdapter.isFinished(event) ?: false,
            isQuoteBlocked = quoteAdapter.isBlocked(quote) ?: false,
            isQuoteRemoved = quoteAdapter.isRemoved(quote) ?: false,
            isIncompatible = quoteAdapter.isIncompatible(quote),
            isCombo = isCombo ?: false,
            analyticsInfo = BetAnalyticsInfo(source),
            lastUpdateError = null,
            comboVariants = quoteAdapter.getComboVariants(quote),
            comboParts = quoteAdapter.getComboParts(quote)
        )
    }
}
