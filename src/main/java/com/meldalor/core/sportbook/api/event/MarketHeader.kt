package com.meldalor.core.sportbook.api.event

/** A column header of a market: its title, an optional subtitle and the quotes (factor ids) under it. */
data class MarketHeader(
    val title: String,
    val subTitle: String?,
    val factorsIds: Set<Int>
)
