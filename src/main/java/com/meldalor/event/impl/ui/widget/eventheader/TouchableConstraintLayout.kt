package com.meldalor.event.impl.ui.widget.eventheader

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * A ConstraintLayout that reports every touch event reaching it or its children to its listener
 * before handling it as usual.
 */
class TouchableConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var onTouchEventListener: (() -> Unit)? = null

    fun setOnTouchEventListener(listener: () -> Unit) {
        onTouchEventListener = listener
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        onTouchEventListener?.invoke()
        return super.dispatchTouchEvent(ev)
    }
}
