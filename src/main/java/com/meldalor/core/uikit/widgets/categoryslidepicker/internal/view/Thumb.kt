package com.meldalor.core.uikit.widgets.categoryslidepicker.internal.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** The picker's thumb; tells when it is laid out (its taps and drags are not reported: see CategorySlidePicker). */
internal class Thumb @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    interface Callback {
        fun onThumbSingleTapUp()
        fun onThumbManualScrollStarted()
        fun onThumbManualScrollPositionChanged(fromX: Float, toX: Float)
        fun onThumbManualScrollFinished()
        fun onThumbLaidOut()
    }

    var callback: Callback? = null

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        callback?.onThumbLaidOut()
    }
}
