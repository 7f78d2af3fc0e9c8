package com.meldalor.core.sportbook.api.event

/**
 * Represents event quotes information
 */
data class QuotesInfo(
    val title: String?,
    val titleParametered: String?,
    val quotes: List<Quote>,
)
