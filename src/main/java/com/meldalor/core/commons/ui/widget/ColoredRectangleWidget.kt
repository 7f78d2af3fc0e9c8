package com.meldalor.core.commons.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

/**
 * A plain rectangle filled with [color]; screens put it under a transparent status bar.
 */
class ColoredRectangleWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    @set:JvmName("assignColor")
    var color: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    fun setColor(color: Int) {
        this.color = color
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawColor(color)
    }
}
