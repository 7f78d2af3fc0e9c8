/*
 * Replaces all its rows on each state, mapping each item to a text view or, for a double quote, to
 * a row of three equal columns. A quote view gets a click listener only when the quote has a
 * payload and is not blocked, so a tap on any other cell does nothing.
 */
package com.meldalor.event.impl.ui.widget.quotelist

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.meldalor.core.sportbook.api.quote.domain.QuoteWidgetState
import com.meldalor.event.commons.ui.model.FlattenedQuoteWidgetItem

/**
 * A table drawn flat, one item under another: a title, a single quote, or a title with two quotes
 * side by side; a tapped quote that is not blocked goes to the quote click listener with its payload.
 */
class FlattenedQuoteWidget<P> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Empty by default, so taps before setOnQuoteClickListener are dropped; the setter replaces
     * rather than adds.
     */
    private var onQuoteClickListener: (P) -> Unit = {}

    init {
        orientation = VERTICAL
    }

    fun setOnQuoteClickListener(listener: (P) -> Unit) {
        onQuoteClickListener = listener
    }

    fun acceptState(items: List<FlattenedQuoteWidgetItem<P>>) {
        removeAllViews()
        items.forEach { item ->
            addView(when (item) {
                is FlattenedQuoteWidgetItem.Header -> textView(item.title.get(context))
                is FlattenedQuoteWidgetItem.SingleQuote -> quoteView(item.quote)
                is FlattenedQuoteWidgetItem.DoubleQuote -> LinearLayout(context).apply {
                    // Width 0 with weight 1 gives the title, the left quote and the right quote a
                    // third of the row each.
                    listOf(textView(item.title.get(context)), quoteView(item.leftQuote), quoteView(item.rightQuote))
                        .forEach { addView(it, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)) }
                }
            })
        }
    }

    private fun textView(text: String) = TextView(context).apply {
        setPadding(8, 8, 8, 8)
        this.text = text
    }

    /**
     * The payload arrives typed as out P, so it is cast back to P for the listener.
     */
    @Suppress("UNCHECKED_CAST")
    private fun quoteView(state: QuoteWidgetState<out P>): TextView = when (state) {
        is QuoteWidgetState.Normal -> textView(listOfNotNull(state.name?.get(context), state.value.get(context)).joinToString(" ")).apply {
            state.payload?.takeUnless { state.isBlocked }?.let { payload -> setOnClickListener { onQuoteClickListener(payload as P) } }
            isSelected = state.isSelected
        }
        is QuoteWidgetState.Empty -> textView(state.value.get(context))
        is QuoteWidgetState.Subtitle -> textView(state.value.get(context))
    }
}
