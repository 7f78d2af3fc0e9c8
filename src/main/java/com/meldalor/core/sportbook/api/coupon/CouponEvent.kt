/*
 * Holds one immutable event entry for a coupon, with its scores, time and quotes grouped by market
 * ID.
 */
package com.meldalor.core.sportbook.api.coupon

import com.meldalor.core.sportbook.api.event.EventTime
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.event.QuoteData

/**
 * As a data class, equality compares every field, including the whole quotes map, so two entries
 * that differ in one quote are not equal.
 */
data class CouponEvent(
    val eventID: Int,
    val rootEventID: Int?,
    val disciplineID: Int,
    val lineType: LineType?,
    val team1Score: Int?,
    val team2Score: Int?,
    val team1SpecialScore: String?,
    val team2SpecialScore: String?,
    val eventTime: EventTime,
    val quotesByMarketID: Map<Int, List<QuoteData>>,
    val isScoreNotRequired: Boolean,
    val isBlocked: Boolean
)
