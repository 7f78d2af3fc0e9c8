/*
 * Pairs a quote ID with a root quote ID.
 */
package com.meldalor.core.sportbook.api.factorscatalog.models

data class Factor(
    val quoteID: Int,
    val rootQuoteID: Int
) {
    /**
     * A rootQuoteID of exactly zero is what marks a root quote.
     */
    val isRootQuote: Boolean get() = rootQuoteID == 0
}
