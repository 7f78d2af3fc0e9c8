/*
 * Pairs an event id with a quote and is covariant in the quote type.
 */
package com.meldalor.betting.api.domain.data

data class QuoteUpdate<out Q>(
    val eventId: Int,
    val quote: Q,
)
