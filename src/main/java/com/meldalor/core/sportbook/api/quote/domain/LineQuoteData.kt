/*
 * Holds one line quote as immutable data and exposes quoteId, value and paramValue through
 * QuoteValuesBasicInfo. It derives a removal flag and a composite id from its own fields.
 */
package com.meldalor.core.sportbook.api.quote.domain

import com.meldalor.core.api.domain.CompositeQuoteID
import com.meldalor.core.sportbook.api.quote.QuoteValuesBasicInfo

data class LineQuoteData(
    override val quoteId: Int,
    val eventId: Int,
    val eventKindID: String?,
    val isSubtitle: Boolean,
    val cartEventNameParameterised: String?,
    val cartQuoteNameParameterised: String?,
    val name: String,
    override val value: Double,
    val isBlocked: Boolean,
    val param: String?,
    override val paramValue: Int?,
    val lowParamValue: Int?,
    val highParamValue: Int?,
    val paramTitle: String?,
    val isFlexParam: Boolean?
) : QuoteValuesBasicInfo {
    /**
     * A value of exactly zero marks the quote as removed, whatever isBlocked holds.
     */
    val isRemoved: Boolean get() = value == 0.0
    /**
     * Unlike Quote's id, this one also passes isFlexParam.
     */
    fun getCompositeQuoteId(): CompositeQuoteID = CompositeQuoteID(
        eventId,
        quoteId,
        eventKindID,
        paramValue,
        isFlexParam
    )
}
