/*
 * Passes every touch the list receives to a gesture detector before the list's own handling. When
 * a single tap lifts where no row lies, it calls the no-child listener.
 */
package com.meldalor.core.commons.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import com.airbnb.epoxy.EpoxyRecyclerView

/** An Epoxy list that reports a tap on its empty space, where no row is. */
class TouchableEpoxyRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : EpoxyRecyclerView(context, attrs, defStyleAttr) {

    /**
     * Does nothing until a listener is set.
     */
    private var noChildClickListener: () -> Unit = {}

    private val tapDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            // The point checked is where the finger lifted, matched against the rows' current
            // on-screen bounds.
            if (findChildViewUnder(e.x, e.y) == null) noChildClickListener()
            return false
        }
    })

    fun setNoChildClickListener(listener: () -> Unit) {
        noChildClickListener = listener
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent): Boolean {
        // The detector's result is ignored, so the list scrolls and flings as it would without it.
        tapDetector.onTouchEvent(e)
        return super.onTouchEvent(e)
    }
}
