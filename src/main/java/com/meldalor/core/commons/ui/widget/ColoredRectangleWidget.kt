package com.meldalor.core.commons.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.view.WindowInsets
import androidx.core.view.WindowInsetsCompat

/**
 * A plain rectangle filled with [color]; screens put it under a transparent status bar. Unless its
 * layout gives it an exact height, it is as tall as the status bar insets it receives (none when
 * the window keeps the app clear of the status bar).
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

    private var statusBarHeight = 0

    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        val top = WindowInsetsCompat.toWindowInsetsCompat(insets, this)
            .getInsets(WindowInsetsCompat.Type.statusBars()).top
        if (top != statusBarHeight) {
            statusBarHeight = top
            requestLayout()
        }
        return insets
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(statusBarHeight, heightMeasureSpec),
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawColor(color)
    }
}
