package com.meldalor.line.impl.fon.ui.view

import com.meldalor.core.sportbook.api.quote.domain.Quote

/** A special-table quote's tap. The quote goes to the bet slip. */
internal class SpecialTableQuoteClickCallback(
    private val fragment: LineFragment
) : (Quote) -> Unit {
    override fun invoke(quote: Quote) = fragment.onQuoteClicked(quote)
}
