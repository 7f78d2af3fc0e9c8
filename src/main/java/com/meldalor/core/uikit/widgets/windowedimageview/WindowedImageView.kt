/*
 * Image view that draws only a window of its content: a clip rectangle that covers a fraction of
 * the view and is anchored to one edge. Gravity and fraction are read from XML attributes at
 * construction and can be changed later through the setters. Each setter recomputes the rectangle
 * from the current size and invalidates the view. onSizeChanged recomputes it after layout, and
 * onDraw clips the canvas before the image is drawn. The animator factory moves the fraction
 * through the same setter.
 */
package com.meldalor.core.uikit.widgets.windowedimageview

import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.meldalor.core.uikit.widgets.R

class WindowedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    enum class WindowGravity {
        TOP, BOTTOM, LEFT, RIGHT
    }

    private var windowGravity = WindowGravity.TOP
    /**
     * Fraction of the width or height that stays visible: 1 shows everything and 0 shows nothing.
     */
    private var windowVisiblePart = 1f
    private val clipRect = RectF()

    init {
        context.theme
            .obtainStyledAttributes(attrs, R.styleable.WindowedImageView, 0, 0).apply {
                // The stored integer is used as an index into WindowGravity's values, with TOP as
                // the default.
                windowGravity = WindowGravity.values()[getInt(
                    R.styleable.WindowedImageView_wiv_windowGravity,
                    WindowGravity.TOP.ordinal
                )]
                windowVisiblePart = getFloat(
                    R.styleable.WindowedImageView_wiv_windowVisiblePart,
                    /* initial value */ 1f
                )
            }
    }

    fun setWindowGravity(windowGravity: WindowGravity) {
        this.windowGravity = windowGravity
        recalcClipRect(width, height)
        invalidate()
    }

    fun setWindowVisiblePart(windowVisiblePart: Float) {
        // A value outside [0, 1], such as 1.2, throws IllegalArgumentException.
        require(windowVisiblePart in 0f..1f) { "Illegal argument. Value in [0.0, 1.0] expected but was $windowVisiblePart" }
        this.windowVisiblePart = windowVisiblePart
        recalcClipRect(width, height)
        invalidate()
    }

    /**
     * The animation starts at the current fraction; the caller sets the duration and starts it.
     * Every frame goes through setWindowVisiblePart, so a target outside [0, 1] throws.
     */
    fun createWindowVisiblePartAnimator(toVisiblePart: Float): ValueAnimator {
        return ValueAnimator().apply {
            setValues(PropertyValuesHolder.ofFloat(PROP_VISIBLE_PART, windowVisiblePart, toVisiblePart))
            addUpdateListener {
                setWindowVisiblePart(it.getAnimatedValue(PROP_VISIBLE_PART) as Float)
            }
        }
    }

    override fun onSizeChanged(width: Int, height: Int, oldwidth: Int, oldheight: Int) {
        super.onSizeChanged(width, height, oldwidth, oldheight)
        recalcClipRect(width, height)
    }

    override fun onDraw(canvas: Canvas) {
        // Clipping before super.onDraw hides all image pixels outside the window.
        canvas.clipRect(clipRect)
        super.onDraw(canvas)
    }

    /**
     * Example: with height 200 and fraction 0.25, BOTTOM keeps y from 150 to 200, and TOP keeps y
     * from 0 to 50.
     */
    private fun recalcClipRect(width: Int, height: Int) {
        val w = width.toFloat()
        val h = height.toFloat()
        when (windowGravity) {
            WindowGravity.TOP -> clipRect.set(0f, 0f, w, h * windowVisiblePart)
            WindowGravity.BOTTOM -> clipRect.set(0f, h * (1 - windowVisiblePart), w, h)
            WindowGravity.LEFT -> clipRect.set(0f, 0f, w * windowVisiblePart, h)
            WindowGravity.RIGHT -> clipRect.set(w * (1 - windowVisiblePart), 0f, w, h)
        }
    }

    companion object {
        private const val PROP_VISIBLE_PART = "part"
    }
}
