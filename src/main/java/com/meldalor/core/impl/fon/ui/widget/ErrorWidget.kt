package com.meldalor.core.impl.fon.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.uikit.widgets.problemstate.ProblemStateWidget

/** A screen's error state in place of its content, drawn by the UI kit's problem-state widget. */
class ErrorWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val problemStateWidget = ProblemStateWidget(context).also(::addView)

    fun acceptState(viewObject: ProblemStateVO) = problemStateWidget.acceptState(viewObject)

    /** The state with [callback] on its button. */
    fun acceptState(state: ProblemStateVO, callback: (ProblemStateVO) -> Unit) {
        problemStateWidget.setOnRetryCallback(callback)
        problemStateWidget.acceptState(state)
    }
}
