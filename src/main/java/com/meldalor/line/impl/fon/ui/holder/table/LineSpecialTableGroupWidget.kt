/*
 * Shows one full-width text line with the group's title, resolved against this view's context on
 * each setViewObject call, so a recycled view simply takes the new title.
 */
package com.meldalor.line.impl.fon.ui.holder.table

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.material.textview.MaterialTextView
import com.meldalor.line.impl.fon.ui.vo.table.LineSpecialTableGroupEventVO

/** The title over a group of special-table rows. */
class LineSpecialTableGroupWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val titleTv = MaterialTextView(context)

    init {
        addView(titleTv, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setViewObject(vo: LineSpecialTableGroupEventVO) {
        titleTv.text = vo.title.get(context)
    }
}
