/*
 * Immutable view of one betting quote: its coefficient, parameters, change markers and coupon and
 * selection flags, with removal derived from a zero coefficient.
 */
package com.meldalor.core.sportbook.api.event

import com.meldalor.core.api.domain.CompositeQuoteID
import com.meldalor.core.api.ui.Change

data class EventQuote(
    val quoteID: Int,
    val marketID: Int,
    val eventID: Int,
    val subEventID: Int?,
    val eventKindID: String?,
    val value: Double,
    val paramValue: Int?,
    val paramText: String?,
    val lowParamValue: Int?,
    val highParamValue: Int?,
    val valueChange: Change,
    val paramChange: Change,
    val hasFlexParam: Boolean?,
    val isBlocked: Boolean,
    val isInCoupon: Boolean,
    val isSelected: Boolean,
    val isIndependent: Boolean,
    val isCombo: Boolean,
    val isComboPart: Boolean,
    val isFastBetEnabled: Boolean,
) {
    // A zero coefficient marks a quote that is no longer offered
    val isRemoved: Boolean
        get() = value == 0.0

    /**
     * Builds the key from the eventID argument rather than the stored eventID; passing 5 on a
     * quote holding 7 yields a key with 5.
     */
    fun compositeQuoteID(
        eventID: Int
    ): CompositeQuoteID = CompositeQuoteID(
        eventID,
        quoteID,
        eventKindID,
        paramValue,
        hasFlexParam,
    )
}
