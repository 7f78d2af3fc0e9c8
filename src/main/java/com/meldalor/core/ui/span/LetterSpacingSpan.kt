/*
 * Applies the spacing both when text is measured and when it is drawn, so laid-out widths match
 * the painted text. At 0.1, each letter gains a tenth of the text size.
 */
package com.meldalor.core.ui.span

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/** Spaces the letters it covers by [letterSpacing] ems. */
class LetterSpacingSpan(private val letterSpacing: Float) : MetricAffectingSpan() {

    override fun updateMeasureState(textPaint: TextPaint) {
        textPaint.letterSpacing = letterSpacing
    }

    override fun updateDrawState(textPaint: TextPaint) {
        textPaint.letterSpacing = letterSpacing
    }
}
