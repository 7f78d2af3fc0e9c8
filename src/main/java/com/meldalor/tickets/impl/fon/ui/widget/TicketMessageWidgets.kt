/*
 * Chat bubbles for a ticket: the base class holds one text view placed on the side given by
 * gravity, and each subclass takes its content from its own view object. Drawing is left to the
 * renderer set from outside, so render shows nothing until both content and renderer are set.
 */
package com.meldalor.tickets.impl.fon.ui.widget

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import com.meldalor.tickets.commons.ui.vo.TicketMessageContentVO
import com.meldalor.tickets.commons.ui.vo.TicketOperatorMessageVO
import com.meldalor.tickets.commons.ui.vo.TicketUserMessageVO
import com.meldalor.tickets.impl.fon.ui.widget.internal.TicketMessageRenderer

/** A ticket message's bubble: its text drawn by the screen's renderer, on the [gravity] side. */
internal abstract class TicketMessageWidget(context: Context, gravity: Int) : FrameLayout(context) {
    private val textView = AppCompatTextView(context)
    private var textRenderer: TicketMessageRenderer? = null
    protected abstract val content: TicketMessageContentVO?

    init {
        // Wrap-content keeps the bubble as wide as its text, and START and END follow the layout
        // direction, so the sides swap in right-to-left layouts.
        addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity))
    }

    fun textRenderer(textRenderer: TicketMessageRenderer?) {
        this.textRenderer = textRenderer
    }

    fun render() {
        // Neither setter draws, so this runs again after a new view object or renderer.
        content?.let { textRenderer?.render(textView, it) }
    }
}

/** The client's message, on the right. */
internal class TicketUserMessageWidget(context: Context) : TicketMessageWidget(context, Gravity.END) {
    override var content: TicketMessageContentVO? = null

    fun viewObject(viewObject: TicketUserMessageVO) {
        content = viewObject.content
    }
}

/** The operator's message, on the left. */
internal class TicketOperatorMessageWidget(context: Context) : TicketMessageWidget(context, Gravity.START) {
    override var content: TicketMessageContentVO? = null

    fun viewObject(viewObject: TicketOperatorMessageVO) {
        content = viewObject.content
    }
}
