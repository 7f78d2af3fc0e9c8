/*
 * Draws a status dot: a pie wedge of the disc inscribed in the view, swept from the top by
 * fillFaction in either direction, with a solid circle of half that radius on top. An alpha
 * animator on the view itself makes the dot pulse. pulseWanted keeps the requested state, so the
 * pulse stops when the view is detached and starts again when it is attached.
 */
package com.meldalor.core.commons.ui.widget

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A status dot: a circle in [setCircleColor] over a wider disc in [setFillBackgroundColor]; while
 * the animation is on, the dot pulses.
 */
class ConcentricCirclesWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.TRANSPARENT }
    /**
     * Alpha runs from 1 down to 0.3 over 800 ms and back, forever, so one full pulse takes 1.6 s.
     * It animates the view's own alpha, so the whole dot fades.
     */
    private val pulse = ObjectAnimator.ofFloat(this, ALPHA, 1f, 0.3f).apply {
        duration = 800
        repeatMode = ValueAnimator.REVERSE
        repeatCount = ValueAnimator.INFINITE
    }
    /**
     * Whether the pulse should run. It is kept apart from the animator's state, which detaching
     * cancels.
     */
    private var pulseWanted = false

    fun setCircleColor(color: Int) {
        circlePaint.color = color
        invalidate()
    }

    fun setFillBackgroundColor(color: Int) {
        fillPaint.color = color
        invalidate()
    }

    /** How much of the wider disc is filled, as a sweep from the top (1: all of it). */
    var fillFaction: Float = 1f
        set(value) { field = value; invalidate() }

    /** The fill's sweep runs counterclockwise. */
    var fillingCounterclockwise: Boolean = false
        set(value) { field = value; invalidate() }

    /** Property form of [setAnimationEnabled]. */
    var isAnimationEnabled: Boolean
        @JvmName("isAnimationOn") get() = pulseWanted
        @JvmName("setAnimationOn") set(value) = setAnimationEnabled(value)

    fun setAnimationEnabled(enabled: Boolean) {
        pulseWanted = enabled
        if (enabled) {
            // The isStarted check keeps a pulse that is already running from being restarted,
            // which would jump it back to full alpha.
            if (!pulse.isStarted) pulse.start()
        } else {
            // Cancelling leaves alpha wherever the pulse had reached, so it is set back to fully
            // opaque.
            pulse.cancel()
            alpha = 1f
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (pulseWanted && !pulse.isStarted) pulse.start()
    }

    override fun onDetachedFromWindow() {
        pulse.cancel()
        alpha = 1f
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        // The radius is half the shorter side, centred in the view. In a 40 by 30 view the disc
        // has radius 15 and the inner circle 7.5. The fill is drawn with useCenter, which gives a
        // wedge: fillFaction 0.25 counterclockwise sweeps -90 degrees, from twelve to nine
        // o'clock.
        val radius = minOf(width, height) / 2f
        val sweep = 360f * fillFaction * (if (fillingCounterclockwise) -1 else 1)
        canvas.drawArc(width / 2f - radius, height / 2f - radius, width / 2f + radius, height / 2f + radius, -90f, sweep, true, fillPaint)
        canvas.drawCircle(width / 2f, height / 2f, radius / 2f, circlePaint)
    }
}
