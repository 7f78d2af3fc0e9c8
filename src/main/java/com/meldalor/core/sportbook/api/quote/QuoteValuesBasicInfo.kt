package com.meldalor.core.sportbook.api.quote

/**
 * What a quote change is computed from: the quote, its value and its parameter.
 */
interface QuoteValuesBasicInfo {
    val quoteId: Int
    val value: Double
    val paramValue: Int?
}
