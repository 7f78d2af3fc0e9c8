package com.meldalor.line.impl.fon.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import com.google.android.material.textview.MaterialTextView
import com.meldalor.core.sportbook.api.quote.domain.Quote
import com.meldalor.core.sportbook.api.quote.domain.QuoteWidgetState
import com.meldalor.line.impl.fon.ui.data.LineTableQuoteState

/**
 * A row's quote cells in one line: with quotes, a cell per quote (a tap on an open one gives its
 * quote) and the count of further quotes (a tap asks for them); as the message container, the
 * state's message. A fade-in shows the new cells from transparent.
 */
class QuoteStateContainerWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var quoteClickListener: ((Quote) -> Unit)? = null
    private var additionalQuotesClickListener: (() -> Unit)? = null

    init {
        orientation = HORIZONTAL
    }

    fun setOnQuoteClickListener(listener: ((Quote) -> Unit)?) {
        quoteClickListener = listener
    }

    fun setOnAdditionalQuotesClickListener(listener: () -> Unit) {
        additionalQuotesClickListener = listener
    }

    fun acceptState(state: LineTableQuoteState?, fadeInAnimation: Boolean, isMessageContainer: Boolean = false) {
        removeAllViews()
        when {
            isMessageContainer && state is LineTableQuoteState.Message -> addView(cell(state.messageText.get(context)), cellParams())
            !isMessageContainer && state is LineTableQuoteState.Quotes -> {
                state.quotes.forEach { quote ->
                    val cell = when (quote) {
                        is QuoteWidgetState.Normal -> cell(quote.value.get(context)).apply {
                            isEnabled = !quote.isBlocked
                            isSelected = quote.isSelected || quote.isInCart
                            quote.payload?.let { payload -> setOnClickListener { quoteClickListener?.invoke(payload) } }
                        }
                        is QuoteWidgetState.Empty -> cell(quote.value.get(context))
                        is QuoteWidgetState.Subtitle -> cell(quote.value.get(context))
                    }
                    addView(cell, cellParams())
                }
                state.quotesCountVO?.let { count ->
                    addView(cell(count.title.get(context)).apply { setOnClickListener { additionalQuotesClickListener?.invoke() } })
                }
            }
        }
        if (fadeInAnimation && childCount > 0) {
            alpha = 0f
            animate().alpha(1f).start()
        }
    }

    private fun cellParams() = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)

    private fun cell(text: CharSequence) = MaterialTextView(context).apply {
        this.text = text
        gravity = Gravity.CENTER
    }
}
