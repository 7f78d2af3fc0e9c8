/*
 * Describes one quote of an event for QuoteValuesBasicInfo, deriving a removed flag and a
 * composite identifier from its stored fields.
 */
package com.solrerix.domain.event.model

import com.meldalor.core.api.domain.CompositeQuoteID
import com.meldalor.core.sportbook.api.quote.QuoteValuesBasicInfo

data class QuoteData(
    override val quoteId: Int,
    val eventId: Int,
    val eventKindId: String,
    override val value: Double,
    val isBlocked: Boolean,
    val param: String?,
    override val paramValue: Int?,
    val lowParamValue: Int?,
    val highParamValue: Int?,
) : QuoteValuesBasicInfo {
    /**
     * Removed means a value of exactly 0.0; a value of 1.85 gives false, even while isBlocked is
     * true.
     */
    val isRemoved: Boolean
        get() = value == 0.0

    // The two trailing constructor parameters keep their defaults.
    val compositeQuoteId: CompositeQuoteID
        get() = CompositeQuoteID(
            eventId,
            quoteId,
            eventKindId,
            paramValue,
        )
}
