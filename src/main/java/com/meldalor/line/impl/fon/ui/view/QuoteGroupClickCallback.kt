package com.meldalor.line.impl.fon.ui.view

import com.meldalor.core.sportbook.api.quote.domain.Quote

/** A quote tap in an event's quote groups. The quote goes to the bet slip. */
internal class QuoteGroupClickCallback(
    private val fragment: LineFragment
) : (Quote) -> Unit {
    override fun invoke(quote: Quote) = fragment.onQuoteClicked(quote)
}
