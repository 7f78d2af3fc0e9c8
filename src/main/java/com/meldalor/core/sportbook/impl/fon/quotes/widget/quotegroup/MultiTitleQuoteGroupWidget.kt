/*
 * Renders a column-titled quote group as two stacked horizontal rows, titles above quote cells,
 * and rebuilds both rows from scratch on every acceptState call. Each title and cell gets zero
 * width and weight 1, so a row's width is split evenly among its children. A tap on a cell reaches
 * the listener through the onClickListener field, which is read at tap time, so setOnClickListener
 * may be called before or after acceptState.
 */
package com.meldalor.core.sportbook.impl.fon.quotes.widget.quotegroup

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.google.android.material.textview.MaterialTextView
import com.meldalor.core.sportbook.api.quote.domain.QuoteGroupState
import com.meldalor.core.sportbook.api.quote.domain.QuoteWidgetState

/**
 * A quote group with a title per column: the titles' row over the quote cells' row ([P] is each
 * quote's payload, given to the click listener on a tap of an open quote).
 */
class MultiTitleQuoteGroupWidget<P> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * No-op until setOnClickListener replaces it, so a tap before then does nothing.
     */
    private var onClickListener: (P) -> Unit = { }
    private val titlesLine = LinearLayout(context).apply { orientation = HORIZONTAL }
    private val quotesLine = LinearLayout(context).apply { orientation = HORIZONTAL }

    init {
        orientation = VERTICAL
        addView(titlesLine, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(quotesLine, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setOnClickListener(listener: (P) -> Unit) {
        onClickListener = listener
    }

    fun acceptState(state: QuoteGroupState.MultiTitleQuoteGroup<P>) {
        // Clearing first keeps repeated calls from appending to the previous state's titles.
        titlesLine.removeAllViews()
        state.titles.forEach { title ->
            titlesLine.addView(MaterialTextView(context).apply {
                text = title.get(context)
                gravity = Gravity.CENTER
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        quotesLine.removeAllViews()
        // With three quotes each cell takes a third of the row; the cells line up under the titles
        // only when both lists have the same length.
        state.quotes.forEach { quotesLine.addView(quoteCell(it), LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)) }
    }

    private fun quoteCell(quote: QuoteWidgetState<P>): View = MaterialTextView(context).apply {
        gravity = Gravity.CENTER
        when (quote) {
            is QuoteWidgetState.Normal -> {
                text = quote.value.get(context)
                isEnabled = !quote.isBlocked
                isSelected = quote.isSelected || quote.isInCart
                // A cell without a payload gets no click listener, and a blocked one is disabled,
                // so Android delivers it no taps.
                quote.payload?.let { payload -> setOnClickListener { onClickListener(payload) } }
            }
            is QuoteWidgetState.Empty -> text = quote.value.get(context)
            is QuoteWidgetState.Subtitle -> text = quote.value.get(context)
        }
    }
}
