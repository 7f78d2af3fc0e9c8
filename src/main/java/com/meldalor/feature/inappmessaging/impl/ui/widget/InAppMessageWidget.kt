/*
 * A vertical row built in code instead of from a layout resource. It shows a message's time, its
 * title, its HTML text and an optional button. It keeps the last state it was given, so a button
 * click always opens the link of the state bound most recently. The Epoxy model first calls
 * acceptState and then sets the click listener; unbinding clears the listener.
 */
package com.meldalor.feature.inappmessaging.impl.ui.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.ext.setHtmlTextOrMakeGone
import com.solrerix.ui.core.common.ext.setText
import com.solrerix.ui.core.common.ext.setTextOrMakeGone

/** A plain in-app message of the list: time, title (bold while unread), text and its button. */
class InAppMessageWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val timeTv = TextView(context)
    private val titleTv = TextView(context)
    private val textTv = TextView(context)
    private val button = Button(context)

    private var state: InAppMessageVO? = null

    init {
        orientation = VERTICAL
        setPadding(dip(16), dip(8), dip(16), dip(8))
        // The order of the children is the order on screen from top to bottom: time, title, text,
        // button.
        listOf(timeTv, titleTv, textTv, button).forEach { addView(it) }
    }

    fun acceptState(state: InAppMessageVO) {
        this.state = state
        timeTv.setText(state.time)
        titleTv.setTextOrMakeGone(state.title)
        titleTv.setTypeface(null, if (state.isRead) Typeface.NORMAL else Typeface.BOLD)
        textTv.setHtmlTextOrMakeGone(state.text)
        // Whether the button shows depends only on the link, so a message with a button title but
        // no link still hides the button.
        button.visibility = if (state.buttonLink == null) View.GONE else View.VISIBLE
        button.setText(state.buttonTitle)
    }

    fun setOnUrlClickedListener(listener: ((String) -> Unit)?) {
        // The link is read from the stored state only when the button is clicked, so binding a new
        // state needs no new listener. A null listener, or a state without a link, makes the click
        // do nothing.
        button.setOnClickListener { state?.buttonLink?.let { listener?.invoke(it) } }
    }
}
