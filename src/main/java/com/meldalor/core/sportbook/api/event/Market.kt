package com.meldalor.core.sportbook.api.event

/**
 * Betting markets
 *
 * @param sortOrder ordering of markets
 */

data class Market(
        val id: Int,
        val name: String,
        val marketHeaders: List<MarketHeader>,
        val quotesInfo: List<QuotesInfo>,
        val sortOrder: Int?
)
