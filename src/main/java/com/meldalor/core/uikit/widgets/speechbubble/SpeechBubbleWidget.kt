package com.meldalor.core.uikit.widgets.speechbubble

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.solrerix.ui.core.common.ext.setTextOrMakeGone
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.uikit.widgets.R

/**
 * A speech bubble: a text box with a tail pointing at what it explains. The tail sits on the top
 * or the bottom edge ([tailDirection]), [tailSpacing] pixels from the bubble's left edge.
 */
class SpeechBubbleWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /** Where the tail points: up from the top edge or down from the bottom edge. */
    enum class TailDirection { UP, DOWN }

    private val topTail: View
    private val bottomTail: View
    private val textView: TextView

    /** The bubble's text; none hides the text line. */
    var descriptionText: IStringVO? = null
        set(value) {
            field = value
            textView.setTextOrMakeGone(value)
        }

    /** The tail's distance from the bubble's left edge, in pixels. */
    var tailSpacing: Int = 0
        set(value) {
            field = value
            listOf(topTail, bottomTail).forEach { tail ->
                (tail.layoutParams as MarginLayoutParams).leftMargin = value
                tail.requestLayout()
            }
        }

    var tailDirection: TailDirection = TailDirection.DOWN
        set(value) {
            field = value
            topTail.visibility = if (value == TailDirection.UP) View.VISIBLE else View.GONE
            bottomTail.visibility = if (value == TailDirection.DOWN) View.VISIBLE else View.GONE
        }

    init {
        orientation = VERTICAL
        inflate(context, R.layout.w_speech_bubble, this)
        topTail = findViewById(R.id.speech_bubble_top_tail)
        bottomTail = findViewById(R.id.speech_bubble_bottom_tail)
        textView = findViewById(R.id.speech_bubble_text)
        gravity = Gravity.START
        tailDirection = TailDirection.DOWN
    }
}
