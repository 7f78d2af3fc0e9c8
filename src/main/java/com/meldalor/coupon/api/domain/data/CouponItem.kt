/*
 * Holds one coupon selection: the event with its score and timing, the chosen quote with its
 * parameters, flags for blocked, finished, removed or incompatible states, and the last update
 * error. Derived properties compute their values from these fields each time they are read.
 */
package com.meldalor.coupon.api.domain.data

import com.meldalor.core.api.domain.ComboParts
import com.meldalor.core.api.domain.CompositeQuoteID
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.timer.data.LiveTimer

data class CouponItem(
    val lineType: LineType,
    val disciplineID: Int,
    val rootEventID: Int,
    val eventID: Int,
    val eventKindID: String?,
    val eventName: String?,
    val score: Pair<Int?, Int?>,
    val specialScore: Pair<String?, String?>?,
    val isScoreHiddenFromUser: Boolean,
    val startTimeMillis: Long?,
    val liveTimer: LiveTimer?,
    val quoteID: Int,
    val quoteName: String?,
    val quoteValue: Double,
    val paramValue: Int?,
    val lowParamValue: Int?,
    val highParamValue: Int?,
    val paramString: String?,
    val hasFlexParam: Boolean?,
    val isEventBlocked: Boolean,
    val isEventFinished: Boolean,
    val isQuoteBlocked: Boolean,
    val isQuoteRemoved: Boolean,
    val isIncompatible: Boolean?,
    val isCombo: Boolean,
    val analyticsInfo: BetAnalyticsInfo?,
    val lastUpdateError: CouponUpdateError?,
    val comboVariants: Map<String, Set<Int>>?,
    val comboParts: ComboParts?
) {
    /**
     * Built anew on every read from six of the fields, so it always matches this copy's values.
     */
    inline val compositeQuoteID: CompositeQuoteID
        get() = CompositeQuoteID(
            eventID, quoteID, eventKindID, paramValue, hasFlexParam, rootEventID
        )

    val isIncomplete: Boolean
        get() {
            return eventName == null || quoteName == null
        }

    val isNotFound: Boolean
        get() {
            // True only when a name is missing and the quote is removed; a removed quote that
            // still has both names is not counted as not found.
            return isIncomplete && isQuoteRemoved
        }
}
