/*
 * Data class of event, quote, event kind and discipline ids; equality compares all four.
 */
package com.meldalor.betting.commons.domain.data

data class IndependentQuoteID(
    val eventId: Int,
    val quoteId: Int,
    val eventKindID: String?,
    val disciplineID: Int
)
