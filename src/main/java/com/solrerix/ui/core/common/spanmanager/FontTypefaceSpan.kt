/*
 * Supplies a span that swaps the paint's typeface for the text it covers.
 */
package com.solrerix.ui.core.common.spanmanager

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/** [text] drawn in [typeface]. */
class FontTypefaceSpan(text: CharSequence, private val typeface: Typeface) : TextSpan(text) {
    /**
     * The typeface is set for both drawing and measuring, so line measurement matches what is
     * drawn.
     */
    override fun createSpan(): Any = object : MetricAffectingSpan() {
        override fun updateDrawState(paint: TextPaint) {
            paint.typeface = typeface
        }

        override fun updateMeasureState(paint: TextPaint) {
            paint.typeface = typeface
        }
    }
}
