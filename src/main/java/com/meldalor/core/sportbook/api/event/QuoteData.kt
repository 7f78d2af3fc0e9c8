package com.meldalor.core.sportbook.api.event

/**
 * Represents quote data of a single market group
 */
data class QuoteData(
    /**
     * Market group identifier.
     */
    val marketID: Int,
    /**
     * Group title
     */
    val quoteTitle: String?,
    /**
     * Parametered variant of [quoteTitle]
     */
    val quoteTitleParametered: String?,
    /**
     * List of available market headers
     */
    val availableMarketHeaders: List<MarketHeader>,
    /**
     * Quotes of the event
     */
    val quotes: List<EventQuote>,
)
