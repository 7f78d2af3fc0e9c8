package com.meldalor.core.sportbook.impl.fon.quotes.widget.quotegroup

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.meldalor.core.sportbook.api.quote.domain.QuoteWidgetState

/**
 * One quote: its parameter and value (or the empty and subtitle texts), in the style pack's
 * colours, selected as the bet slip has it; a tap on a quote that is not blocked goes to the click
 * listener with its payload.
 */
class QuoteWidget<P> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    /** The text colours of a quote that can be bet on and of a blocked one. */
    class QuoteStylePack(val textValueNormal: Int, val textValueBlocked: Int)

    val quoteStylePack = QuoteStylePack(textValueNormal = Color.BLACK, textValueBlocked = Color.GRAY)

    private var onClickListener: (P) -> Unit = {}

    init {
        gravity = Gravity.CENTER
    }

    fun setOnClickListener(listener: (P) -> Unit) {
        onClickListener = listener
    }

    fun acceptState(state: QuoteWidgetState<P>) {
        setOnClickListener(null)
        isSelected = false
        setTextColor(if (state.isBlocked) quoteStylePack.textValueBlocked else quoteStylePack.textValueNormal)
        text = when (state) {
            is QuoteWidgetState.Normal -> {
                state.payload?.takeUnless { state.isBlocked }?.let { payload -> setOnClickListener(OnClickListener { onClickListener(payload) }) }
                isSelected = state.isSelected
                listOfNotNull(state.name?.get(context), state.value.get(context)).joinToString(" ")
            }
            is QuoteWidgetState.Empty -> state.value.get(context)
            is QuoteWidgetState.Subtitle -> state.value.get(context)
        }
    }
}
