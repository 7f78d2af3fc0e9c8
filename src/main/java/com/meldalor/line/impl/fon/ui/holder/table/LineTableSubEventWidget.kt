/*
 * Builds the sub-event row entirely in code: a vertical layout with the name above a horizontal
 * line of quote cells. The owner sets viewObject and the two listeners, then calls afterPropsSet,
 * which redraws the row from the view object. Both click paths read the listener properties at tap
 * time, so a listener set after afterPropsSet still receives taps.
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
import com.meldalor.line.impl.fon.ui.vo.table.LineTableSubEventVO

/**
 * A sub-event row of the line table: its name and its quote cells. A tap on the row gives (event,
 * sub-event), a tap on a quote gives the quote.
 */
class LineTableSubEventWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    var viewObject: LineTableSubEventVO? = null
    var eventClickListener: ((Int, Int) -> Unit)? = null
    var quoteClickListener: ((Quote) -> Unit)? = null

    private val nameTv = MaterialTextView(context)
    private val quotesLine = LinearLayout(context).apply { orientation = HORIZONTAL }

    init {
        orientation = VERTICAL
        addView(nameTv)
        addView(quotesLine, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /** Shows the row once the model has set every property. */
    fun afterPropsSet() {
        // Without a view object the row keeps whatever it showed before.
        val vo = viewObject ?: return
        nameTv.text = vo.name.get(context)
        // Cleared first so a rebound row replaces its cells instead of appending to them.
        quotesLine.removeAllViews()
        // Zero width with weight 1 shares the line equally, so three quotes get a third each.
        vo.quotes.forEach { quote ->
            quotesLine.addView(quoteCell(quote), LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        if (vo.isClickable) {
            setOnClickListener { eventClickListener?.invoke(vo.eventID, vo.subEventID) }
        } else {
            // On Android, setOnClickListener(null) still marks a view clickable, so clickability
            // is switched off after it.
            setOnClickListener(null)
            isClickable = false
        }
    }

    private fun quoteCell(quote: QuoteWidgetState<Quote>): View = when (quote) {
        is QuoteWidgetState.Normal -> cell(quote.value.get(context)).apply {
            isEnabled = !quote.isBlocked
            isSelected = quote.isSelected || quote.isInCart
            quote.payload?.let { payload -> setOnClickListener { quoteClickListener?.invoke(payload) } }
        }
        is QuoteWidgetState.Empty -> cell(quote.value.get(context))
        is QuoteWidgetState.Subtitle -> cell(quote.value.get(context))
    }

    private fun cell(text: CharSequence) = MaterialTextView(context).apply {
        this.text = text
        gravity = Gravity.CENTER
    }
}
