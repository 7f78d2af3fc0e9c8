package com.solrerix.ui.core.common.spanmanager

import android.text.style.ClickableSpan
import android.view.View

/** [text] that runs [clickAction] when clicked (the text view needs a link movement method). */
class TextClickSpan(text: CharSequence, private val clickAction: () -> Unit) : TextSpan(text) {
    override fun createSpan(): Any = object : ClickableSpan() {
        override fun onClick(widget: View) = clickAction()
    }
}
