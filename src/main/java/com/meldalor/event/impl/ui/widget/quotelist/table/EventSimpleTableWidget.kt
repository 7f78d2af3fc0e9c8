/*
 * Clears and rebuilds the table on each state: every row becomes a horizontal layout whose cells
 * are text views of equal weight. Text and header cells both show their name, quote cells their
 * value, and a quote cell gets a click listener only when it has a payload and is not blocked.
 */
package com.meldalor.event.impl.ui.widget.quotelist.table

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.meldalor.core.sportbook.api.quote.domain.QuoteWidgetState
import com.meldalor.event.commons.ui.model.EventTableCell
import com.meldalor.event.commons.ui.model.EventTableState

/**
 * A quote table of the event page, row by row: captions, texts and quotes in equal columns; a
 * tapped quote that is not blocked goes to the quote click listener with its payload.
 */
class EventSimpleTableWidget<P> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var onQuoteClickListener: (P) -> Unit = {}

    init {
        orientation = VERTICAL
    }

    fun setOnQuoteClickListener(listener: (P) -> Unit) {
        onQuoteClickListener = listener
    }

    fun acceptState(state: EventTableState) {
        removeAllViews()
        state.rows.forEach { row ->
            val rowView = LinearLayout(context)
            // Width 0 and weight 1 split each row evenly by its own cell count, so 3 cells give
            // thirds and 2 give halves; columns line up only when rows hold the same count.
            row.forEach { cell -> rowView.addView(cellView(cell), LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)) }
            addView(rowView)
        }
    }

    /**
     * The cell's quote state is star-projected, so its payload is cast to P when the listener is
     * called.
     */
    @Suppress("UNCHECKED_CAST")
    private fun cellView(cell: EventTableCell): TextView = TextView(context).apply {
        setPadding(8, 8, 8, 8)
        text = when (cell) {
            is EventTableCell.Text -> cell.name.get(context)
            is EventTableCell.Header -> cell.name.get(context)
            is EventTableCell.Quote<*> -> when (val state = cell.quoteState) {
                is QuoteWidgetState.Normal<*> -> {
                    state.payload?.takeUnless { state.isBlocked }?.let { payload ->
                        setOnClickListener { onQuoteClickListener(payload as P) }
                    }
                    isSelected = state.isSelected
                    state.value.get(context)
                }
                is QuoteWidgetState.Empty<*> -> state.value.get(context)
                is QuoteWidgetState.Subtitle<*> -> state.value.get(context)
            }
        }
    }
}
