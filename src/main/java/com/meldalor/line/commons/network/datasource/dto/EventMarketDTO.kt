package com.meldalor.line.commons.network.datasource.dto

/** A market (subcategory) of an event in `line/mobile/showEvents`: its number, name and quotes. */
class EventMarketDTO internal constructor(
    val num: Int,
    val name: String,
    internal val quotes: List<QuoteDTO>?
)
