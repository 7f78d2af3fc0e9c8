/*
 * Bundles a quote's selection, cart and fast-bet flags with its combo groupings, independent
 * bundles and values in one data class, so copies can change single fields; default() supplies the
 * blank starting state.
 */
package com.meldalor.core.api.domain.quote

import com.meldalor.core.api.domain.ComboParts
import com.meldalor.core.api.domain.IndependentQuotesBundle
import com.meldalor.core.api.domain.QuoteValues

data class QuoteState(
    val isSelected: Boolean,
    val isInCart: Boolean,
    val isFastBetEnabled: Boolean,
    val comboQuoteIDs: Map<String, Set<Int>>,
    val comboParts: ComboParts?,
    val independentQuoteBundles: Map<String, IndependentQuotesBundle>,
    val values: QuoteValues
) {

    companion object {
        /**
         * Blank state: every flag false, no combo parts, empty maps, and QuoteValues built with
         * three nulls.
         */
        fun default(): QuoteState = QuoteState(
            isSelected = false,
            isInCart = false,
            isFastBetEnabled = false,
            comboQuoteIDs = emptyMap(),
            comboParts = null,
            independentQuoteBundles = emptyMap(),
            values = QuoteValues(null, null, null)
        )
    }
}
