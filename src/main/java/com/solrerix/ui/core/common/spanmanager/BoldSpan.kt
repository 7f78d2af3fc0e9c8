/*
 * Supplies a bold StyleSpan that SpanManager lays over the whole text.
 */
package com.solrerix.ui.core.common.spanmanager

import android.graphics.Typeface
import android.text.style.StyleSpan

/** [text] in bold. */
class BoldSpan(text: CharSequence) : TextSpan(text) {
    override fun createSpan(): Any = StyleSpan(Typeface.BOLD)
}
