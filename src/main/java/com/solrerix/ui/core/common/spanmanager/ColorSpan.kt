/*
 * Supplies a foreground colour span; color must be an ARGB value, not a resource id.
 */
package com.solrerix.ui.core.common.spanmanager

import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorInt

/** [text] drawn in [color]. */
class ColorSpan(text: CharSequence, @ColorInt private val color: Int) : TextSpan(text) {
    override fun createSpan(): Any = ForegroundColorSpan(color)
}
