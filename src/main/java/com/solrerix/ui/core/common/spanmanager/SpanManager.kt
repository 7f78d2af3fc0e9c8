package com.solrerix.ui.core.common.spanmanager

import android.text.SpannableString
import android.text.Spanned

/** A text with the one span that styles all of it. */
abstract class TextSpan(val text: CharSequence) {
    abstract fun createSpan(): Any
}

/** Makes the spanned text of a [TextSpan]: its text, keeping the spans it had, with its span over the whole. */
object SpanManager {
    fun getSpannedText(textSpan: TextSpan): SpannableString =
        SpannableString(textSpan.text).apply {
            setSpan(textSpan.createSpan(), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
}
