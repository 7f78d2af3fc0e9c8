/*
 * Shows one full-width text line whose text is the view object's timestamp, resolved against this
 * view's context each time setViewObject runs, so the same view can be rebound to another day's
 * heading.
 */
package com.meldalor.line.impl.fon.ui.holder

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.material.textview.MaterialTextView
import com.meldalor.line.impl.fon.ui.vo.LineDateGroupVO

/** The date heading over the line's events of one day. */
class LineDateGroupWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val dateTv = MaterialTextView(context)

    init {
        addView(dateTv, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setViewObject(vo: LineDateGroupVO) {
        dateTv.text = vo.timestamp.get(context)
    }
}
