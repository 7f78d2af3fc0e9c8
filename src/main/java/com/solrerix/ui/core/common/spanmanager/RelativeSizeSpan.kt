package com.solrerix.ui.core.common.spanmanager

/** [text] at [relativeSize] times the size of the text around it. */
class RelativeSizeSpan(text: CharSequence, private val relativeSize: Float) : TextSpan(text) {
    override fun createSpan(): Any = android.text.style.RelativeSizeSpan(relativeSize)
}
