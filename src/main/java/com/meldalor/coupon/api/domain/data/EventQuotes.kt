package com.meldalor.coupon.api.domain.data

/**
 * The quotes an event carries; hasFullDataSet: the list is the event's whole set, so a quote
 * missing from it is removed.
 */
data class EventQuotes<Q>(
    val quotes: List<Q>,
    val hasFullDataSet: Boolean
)
