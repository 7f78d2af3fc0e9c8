package com.meldalor.line.impl.fon.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.material.textview.MaterialTextView
import com.meldalor.line.impl.fon.ui.vo.LineClassicSubEventVO

/** A sub-event row of the classic line: the sub-event's name. */
class LineClassicSubEventWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val nameTv = MaterialTextView(context)

    init {
        addView(nameTv, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun acceptState(vo: LineClassicSubEventVO) {
        nameTv.text = vo.name.get(context)
    }
}
