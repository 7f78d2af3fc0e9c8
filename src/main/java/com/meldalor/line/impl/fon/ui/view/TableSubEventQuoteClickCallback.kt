package com.meldalor.line.impl.fon.ui.view

import com.meldalor.core.sportbook.api.quote.domain.Quote

/** A table sub-event's quote tap. The quote goes to the bet slip. */
internal class TableSubEventQuoteClickCallback(
    private val fragment: LineFragment
) : (Quote) -> Unit {
    override fun invoke(quote: Quote) = fragment.onQuoteClicked(quote)
}
