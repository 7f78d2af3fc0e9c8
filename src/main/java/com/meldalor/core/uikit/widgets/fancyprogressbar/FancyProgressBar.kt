/*
 * Shows a FancyProgressDrawable that spins forever, with its color and ring width read from the
 * FancyProgressBar styleable attributes (black and 2 dip by default). The drawable's own animator
 * updates its angle, and this view adds a second update listener that calls invalidate, so each
 * frame is redrawn through onDraw into bounds set in onSizeChanged. The animator runs only while
 * this view is attached and its own visibility is VISIBLE. Attaching, detaching and setVisibility
 * each re-check that through updateAnimator.
 */
package com.meldalor.core.uikit.widgets.fancyprogressbar

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import com.solrerix.ui.core.common.ext.dip
import com.meldalor.core.uikit.widgets.R

class FancyProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val drawable: FancyProgressDrawable
    private val animator: ValueAnimator

    init {
        val array = context.theme.obtainStyledAttributes(
            attrs, R.styleable.FancyProgressBar, 0, 0
        )
        val color = array.getColor(
            R.styleable.FancyProgressBar_fpb_color,
            Color.BLACK
        )
        val ringWidth = array.getDimension(
            R.styleable.FancyProgressBar_fpb_ringWidth,
            dip(2f).toFloat()
        )
        array.recycle()
        drawable = FancyProgressDrawable(color, ringWidth.toInt())
        // Redraws come from the view's invalidate in the update listener below, not from the
        // drawable.
        drawable.shouldInvalidateSelf = false
        animator = drawable.createInfiniteRotationAnimator()
        animator.addUpdateListener { invalidate() }

        setWillNotDraw(false)
    }

    fun setColor(color: Int) {
        drawable.setColor(color)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        drawable.setBounds(0, 0, w, h)
    }

    override fun onDraw(canvas: Canvas) {
        drawable.draw(canvas)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateAnimator(visibility, attached = true)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        updateAnimator(visibility, attached = false)
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        updateAnimator(visibility, isAttachedToWindow)
    }

    private fun updateAnimator(visibility: Int, attached: Boolean) {
        // Start and cancel are guarded by isStarted, so repeated calls in the same state do
        // nothing. Only this view's own visibility is checked, not that of its parents.
        if (visibility == View.VISIBLE && attached) {
            if (!animator.isStarted) animator.start()
        } else {
            if (animator.isStarted) animator.cancel()
        }
    }
}
