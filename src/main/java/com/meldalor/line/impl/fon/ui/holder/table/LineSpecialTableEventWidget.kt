/*
 * Shows a special-table row as a name half and a quote half of equal width, the quote half holding
 * one equally wide cell per quote. setViewObject rebuilds the cells each time; a Normal quote with
 * a payload gets a click handler that reads the current listener when tapped, so setting or
 * clearing the listener later still applies to cells already built.
 */
package com.meldalor.line.impl.fon.ui.holder.table

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.google.android.material.textview.MaterialTextView
import com.meldalor.core.sportbook.api.quote.domain.Quote
import com.meldalor.core.sportbook.api.quote.domain.QuoteWidgetState
import com.meldalor.line.impl.fon.ui.vo.table.LineSpecialTableEventVO

/** A special-table row: its name and its quote cells; a tap on an open quote gives the quote. */
class LineSpecialTableEventWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private var quoteClickListener: ((Quote) -> Unit)? = null
    private val nameTv = MaterialTextView(context)
    private val quotesLine = LinearLayout(context).apply { orientation = HORIZONTAL }

    init {
        orientation = HORIZONTAL
        addView(nameTv, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(quotesLine, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    fun setQuoteClickListener(listener: ((Quote) -> Unit)?) {
        quoteClickListener = listener
    }

    fun setViewObject(vo: LineSpecialTableEventVO) {
        nameTv.text = vo.name.get(context)
        // Without this, cells from the previous bind would stay next to the new ones.
        quotesLine.removeAllViews()
        vo.quotes.forEach { quotesLine.addView(quoteCell(it), LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)) }
    }

    private fun quoteCell(quote: QuoteWidgetState<Quote>): View = MaterialTextView(context).apply {
        gravity = Gravity.CENTER
        when (quote) {
            is QuoteWidgetState.Normal -> {
                text = quote.value.get(context)
                // A blocked quote is disabled, and a quote that is selected or in the cart shows
                // as selected.
                isEnabled = !quote.isBlocked
                isSelected = quote.isSelected || quote.isInCart
                // Without a payload the cell has no click handler.
                quote.payload?.let { payload -> setOnClickListener { quoteClickListener?.invoke(payload) } }
            }
            is QuoteWidgetState.Empty -> text = quote.value.get(context)
            is QuoteWidgetState.Subtitle -> text = quote.value.get(context)
        }
    }
}
