package com.meldalor.core.sportbook.api.event

/** A market shown as one column group: one or more server markets merged under one name. */
data class CompositeMarket(
    val compositeMarketID: CompositeMarketID,
    val marketName: String,
    val headers: List<MarketHeader>,
    val isCombo: Boolean = false,
    /** Whether any merged market's quotes carry a title of their own. */
    val hasTitle: Boolean = false
)
