/*
 * Rebuilds its child views from the event's quote state on each update, so nothing from a previous
 * event survives; the two listeners handle a quote tap and a tap on the message.
 */
package com.meldalor.top.impl.fon.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.google.android.material.textview.MaterialTextView
import com.meldalor.core.sportbook.api.event.Event
import com.meldalor.core.sportbook.api.quote.domain.QuoteWidgetState
import com.meldalor.top.commons.ui.vo.TopQuoteVO
import com.meldalor.top.impl.fon.ui.data.TopTableQuoteState
import com.meldalor.top.impl.fon.ui.vo.TopEventVO

/**
 * The quotes under a top event: one line per quote row, one cell per quote. A quote cell tells
 * its quote's id; the message shown instead of quotes (no line for this event) opens the event.
 */
class TopEventQuotesContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = VERTICAL
    }

    fun updateTopEvent(
        topEventVO: TopEventVO,
        onQuoteClickListener: (Int) -> Unit,
        onShortQuoteClickListener: (Event) -> Unit,
    ) {
        removeAllViews()
        when (val state = topEventVO.quotesState) {
            // GONE makes the container take no space when there are no quotes.
            TopTableQuoteState.NoQuotes -> visibility = View.GONE
            is TopTableQuoteState.Message -> {
                visibility = View.VISIBLE
                addView(cell(state.message.get(context)).apply {
                    // The message tap passes the event's raw Event, not a quote id.
                    setOnClickListener { onShortQuoteClickListener(topEventVO.rawEvent) }
                })
            }
            is TopTableQuoteState.Quotes -> {
                visibility = View.VISIBLE
                // Each row becomes a horizontal line whose cells share width by equal weight, so a
                // row of three quotes gets a third each.
                state.list.forEach { row ->
                    val line = LinearLayout(context).apply { orientation = HORIZONTAL }
                    row.forEach { quote -> line.addView(quoteCell(quote, onQuoteClickListener), LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)) }
                    addView(line, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
                }
            }
        }
    }

    private fun quoteCell(quote: QuoteWidgetState<TopQuoteVO>, onQuoteClickListener: (Int) -> Unit): View =
        when (quote) {
            is QuoteWidgetState.Normal -> cell(quote.value.get(context)).apply {
                // A blocked quote's cell is disabled and a chosen one marked selected.
                isEnabled = !quote.isBlocked
                isSelected = quote.isSelected
                // Without a payload the cell gets no click listener, and Empty and Subtitle cells
                // never get one.
                quote.payload?.let { payload -> setOnClickListener { onQuoteClickListener(payload.id) } }
            }
            is QuoteWidgetState.Empty -> cell(quote.value.get(context))
            is QuoteWidgetState.Subtitle -> cell(quote.value.get(context))
        }

    /**
     * Shared by all cell kinds: the text centered in a new view.
     */
    private fun cell(text: CharSequence) = MaterialTextView(context).apply {
        this.text = text
        gravity = Gravity.CENTER
    }
}
