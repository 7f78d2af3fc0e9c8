/*
 * Lays the header out in code as one row. The title and the header line each take half the width,
 * and setViewObject rebuilds the header cells from the view object, clearing the old ones first.
 */
package com.meldalor.line.impl.fon.ui.holder.table

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import com.google.android.material.textview.MaterialTextView
import com.meldalor.line.impl.fon.ui.vo.table.LineTableUpcomingHeaderVO

/** The heading of the line table's upcoming events: the title and the market's column titles. */
class LineTableUpcomingHeaderWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val titleTv = MaterialTextView(context)
    private val headersLine = LinearLayout(context).apply { orientation = HORIZONTAL }

    init {
        orientation = HORIZONTAL
        addView(titleTv, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(headersLine, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    fun setViewObject(vo: LineTableUpcomingHeaderVO) {
        titleTv.text = vo.title.get(context)
        headersLine.removeAllViews()
        // Each header gets weight 1 inside its half, so with three headers each cell spans a sixth
        // of the row.
        vo.headers.forEach { header ->
            headersLine.addView(MaterialTextView(context).apply {
                text = header.get(context)
                gravity = Gravity.CENTER
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }
}
