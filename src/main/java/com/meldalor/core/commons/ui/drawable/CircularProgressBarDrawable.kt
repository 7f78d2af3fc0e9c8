/*
 * Draws a round progress indicator sized to the shorter side of its bounds. A full ring forms the
 * track, and a clockwise arc from twelve o'clock sweeps the level's share of it. Each draw works
 * out the stroke and the oval again from the current bounds, so a resize needs no extra call. A
 * level change only asks for a redraw.
 */
package com.meldalor.core.commons.ui.drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

/**
 * A ring of [backgroundColor] with an arc of [progressColor] over it, clockwise from the top; the
 * arc's share of the ring is the drawable's level (0..10000).
 */
class CircularProgressBarDrawable(
    progressColor: Int,
    backgroundColor: Int,
) : Drawable() {
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = progressColor
        style = Paint.Style.STROKE
        // The round cap makes each end of the arc stick out half a stroke past its sweep; the
        // track is a closed oval and has no ends.
        strokeCap = Paint.Cap.ROUND
    }
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = backgroundColor
        style = Paint.Style.STROKE
    }
    private val oval = RectF()

    override fun draw(canvas: Canvas) {
        // The stroke is a tenth of the shorter side, and the oval is inset by half a stroke so the
        // whole ring stays inside the bounds. For 100 by 80 bounds, size is 80, stroke is 8, and
        // the oval is 72 across, centred.
        val size = minOf(bounds.width(), bounds.height()).toFloat()
        val stroke = size / 10f
        progressPaint.strokeWidth = stroke
        backgroundPaint.strokeWidth = stroke
        oval.set(
            bounds.exactCenterX() - size / 2 + stroke / 2,
            bounds.exactCenterY() - size / 2 + stroke / 2,
            bounds.exactCenterX() + size / 2 - stroke / 2,
            bounds.exactCenterY() + size / 2 - stroke / 2,
        )
        canvas.drawOval(oval, backgroundPaint)
        // The sweep is the level's share of 360 degrees, starting at -90 (the top). Level 2500
        // gives 90 degrees, ending at three o'clock; level 10000 closes the ring.
        canvas.drawArc(oval, -90f, 360f * level / MAX_LEVEL, false, progressPaint)
    }

    /**
     * Returning true tells Drawable that the look changed. The new level is read from the base
     * class in draw.
     */
    override fun onLevelChange(level: Int): Boolean {
        invalidateSelf()
        return true
    }

    override fun setAlpha(alpha: Int) {
        progressPaint.alpha = alpha
        backgroundPaint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        progressPaint.colorFilter = colorFilter
        backgroundPaint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    private companion object {
        const val MAX_LEVEL = 10000f
    }
}
