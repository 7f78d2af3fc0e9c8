/*
 * Draws the wrapped drawable scaled about its bounds' center, with the scale driven by the
 * animator that createAnimator builds from the constructor's scale factors. Each animator update
 * stores the current value in scaleFactor and calls invalidateSelf, so the next draw picks up the
 * new scale.
 */
package com.meldalor.core.impl.fon.ui.drawable

import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator

internal class DrawableScaleAnimationWrapper(drawable: Drawable, private vararg val scaleFactors: Float) :
    DrawableAnimationWrapper(drawable) {

    private var scaleFactor = 1f

    override fun draw(canvas: Canvas) {
        // Restoring to this save count keeps the scale from carrying over to later drawing on the
        // same canvas.
        val saveCount = canvas.save()
        with(scaleFactor) {
            canvas.scale(this, this, bounds.exactCenterX(), bounds.exactCenterY())
        }
        drawable.draw(canvas)
        canvas.restoreToCount(saveCount)
    }

    fun createAnimator(): ValueAnimator =
        ValueAnimator().apply {
            // With factors 1f, 1.2f, 1f the drawable grows and then returns to its starting size
            // over the 350 ms run.
            setValues(PropertyValuesHolder.ofFloat("scale", *scaleFactors))
            interpolator = AccelerateDecelerateInterpolator()
            interpolator = LinearInterpolator()
            duration = 350
            addUpdateListener {
                scaleFactor = it.getAnimatedValue("scale") as Float
                invalidateSelf()
            }
        }
}
