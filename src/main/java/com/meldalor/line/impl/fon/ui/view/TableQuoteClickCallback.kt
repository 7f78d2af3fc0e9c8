package com.meldalor.line.impl.fon.ui.view

import com.meldalor.core.sportbook.api.quote.domain.Quote

/** A table event's quote tap. The quote goes to the bet slip. */
internal class TableQuoteClickCallback(
    private val fragment: LineFragment
) : (Quote) -> Unit {
    override fun invoke(quote: Quote) = fragment.onQuoteClicked(quote)
}
