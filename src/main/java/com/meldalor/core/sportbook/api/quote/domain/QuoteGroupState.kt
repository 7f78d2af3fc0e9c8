/*
 * Models a quote group with either one title or a list of titles; P is the payload type shared
 * with every QuoteWidgetState it holds.
 */
package com.meldalor.core.sportbook.api.quote.domain

import com.solrerix.ui.core.common.vo.IStringVO

sealed class QuoteGroupState<P> {
    data class SingleTitleQuoteGroup<P>(
        val title: IStringVO,
        val quotes: List<QuoteWidgetState<P>>,
        val quoteLengthDivisor: Int? = null,
        val isMatchParent: Boolean = false
    ) : QuoteGroupState<P>()

    /**
     * Unlike the single-title variant, this one carries no quote length divisor.
     */
    data class MultiTitleQuoteGroup<P>(
        val titles: List<IStringVO>,
        val quotes: List<QuoteWidgetState<P>>,
        val isMatchParent: Boolean = false
    ) : QuoteGroupState<P>()
}
