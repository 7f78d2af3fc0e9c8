package com.meldalor.coupon.impl.ui.widget

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import com.google.android.material.textview.MaterialTextView
import com.meldalor.core.api.ui.Change
import com.meldalor.coupon.commons.ui.vo.diff.QuoteVO

/**
 * A coefficient with the way it moved: the quote the user has, or the new one waiting with an
 * arrow up or down. A removed quote is struck through; a blocked, disabled or incompatible one is
 * dimmed.
 */
class QuoteChangeWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : MaterialTextView(context, attrs) {

    fun showQuote(
        quote: QuoteVO,
        isParamChanged: Boolean = false,
        isBlocked: Boolean = false,
        isDeleted: Boolean = false,
        isDisabled: Boolean = false,
        isIncompatible: Boolean = false,
    ) {
        val shown = quote.unacceptedValue ?: quote.value.orEmpty()
        val arrow = when (quote.direction.takeIf { quote.unacceptedValue != null || isParamChanged }) {
            Change.UP -> " ▲"
            Change.DOWN -> " ▼"
            else -> ""
        }
        text = shown + arrow
        paintFlags = if (isDeleted) paintFlags or Paint.STRIKE_THRU_TEXT_FLAG else paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        alpha = if (isBlocked || isDisabled || isIncompatible) 0.5f else 1f
    }
}
