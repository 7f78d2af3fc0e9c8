/*
 * Draws two stroked arcs of 120 degrees each, half a turn apart, each fading from transparent to
 * the chosen color, and rotates both together by the current angle. A bounds change recomputes the
 * two arc boxes and then the shaders. The shaders are centered on those boxes, so resetShaders
 * must run after recalcArcRects. The animator from createInfiniteRotationAnimator feeds the angle
 * through setAngle, and draw applies it as a canvas rotation about the bounds center.
 */
package com.meldalor.core.uikit.widgets.fancyprogressbar

import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.SweepGradient
import android.graphics.drawable.Drawable
import android.view.animation.AccelerateDecelerateInterpolator

/**
 * Прогресс-бар из двух дуг, повернутых друг относительно друга на 180 градусов.
 * Дуги вращаются с анимированным угловым смещением.
 */
class FancyProgressDrawable(
    private var colorInt: Int, private val ringWidthPx: Int
) : Drawable() {

    private var angle: Float = 0f

    private val arcRect1: RectF = RectF()
    private val paint1: Paint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = ringWidthPx.toFloat()
    }

    private val arcRect2: RectF = RectF()
    private val paint2: Paint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = ringWidthPx.toFloat()
    }

    /**
     * When false, setAngle and setColor only store the value, and the caller must trigger the
     * redraw.
     */
    internal var shouldInvalidateSelf = true

    fun setAngle(angle: Float) {
        this.angle = angle
        if (shouldInvalidateSelf) invalidateSelf()
    }

    fun setColor(color: Int) {
        colorInt = color
        resetShaders()

        if (shouldInvalidateSelf) invalidateSelf()
    }

    fun createInfiniteRotationAnimator() =
        ValueAnimator().apply {
            // Animates the angle from 0 to 359 over 1500 ms with accelerate-decelerate easing,
            // restarting from 0 each cycle. The update listener pushes each value into setAngle.
            setValues(PropertyValuesHolder.ofFloat("angle", 0f, 359f))
            interpolator = AccelerateDecelerateInterpolator()
            duration = 1500L
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            addUpdateListener { setAngle(it.getAnimatedValue("angle") as Float) }
        }

    @Override
    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)

        // Each arc box is insetted by half the ring width so the stroke stays inside the bounds,
        // then cut by 10 percent of the size on one side per axis. For 100x100 bounds and a 4 px
        // ring the cut is 10 px, giving arcRect1 2,12,88,98 and arcRect2 12,2,98,88: two 86 px
        // circles offset diagonally.
        recalcArcRects(
            bounds,
            (1 - CIRCLE_SIZE_RELATIVE_TO_PARENT) * bounds.width(),
            (1 - CIRCLE_SIZE_RELATIVE_TO_PARENT) * bounds.height()
        )
        resetShaders()

        // Re-applies the current angle so that, when self-invalidation is on, the drawable is
        // invalidated for the new geometry.
        setAngle(angle)
    }

    /**
     * Пересоздает описанные квадраты для дуг.
     * @param cropRightPx смещение чтобы был отступ справа
     * @param cropBottomPx смещение чтобы был отступ снизу
     */
    private fun recalcArcRects(bounds: Rect, cropRightPx: Float, cropBottomPx: Float) {
        arcRect1.left = bounds.left.toFloat() + ringWidthPx / 2f
        arcRect1.top = bounds.top.toFloat() + ringWidthPx / 2f + cropBottomPx
        arcRect1.right = bounds.right.toFloat() - ringWidthPx / 2f - cropRightPx
        arcRect1.bottom = bounds.bottom.toFloat() - ringWidthPx / 2f

        arcRect2.left = bounds.left.toFloat() + ringWidthPx / 2f + cropRightPx
        arcRect2.top = bounds.top.toFloat() + ringWidthPx / 2f
        arcRect2.right = bounds.right.toFloat() - ringWidthPx / 2f
        arcRect2.bottom = bounds.bottom.toFloat() - ringWidthPx / 2f - cropBottomPx
    }

    private fun resetShaders() {
        // The gradient runs from transparent at 0 degrees to the full color at 120/360 of the turn
        // and holds that color beyond it. The arc drawn from 0 to 120 degrees therefore fades in
        // along its length.
        SweepGradient(
            arcRect1.centerX(),
            arcRect1.centerY(),
            intArrayOf(0x00000000, colorInt),
            floatArrayOf(
                0f, SWEEP_ANGLE / 360
            )
        ).also { gradient ->
            Matrix().also { matrix ->
                matrix.preRotate(0f, arcRect1.centerX(), arcRect1.centerY())
                gradient.setLocalMatrix(matrix)
            }
            paint1.shader = gradient
        }

        SweepGradient(
            arcRect2.centerX(),
            arcRect2.centerY(),
            intArrayOf(0x00000000, colorInt),
            floatArrayOf(
                0f, SWEEP_ANGLE / 360
            )
        ).also { gradient ->
            Matrix().also { matrix ->
                matrix.preRotate(180f, arcRect2.centerX(), arcRect2.centerY())
                gradient.setLocalMatrix(matrix)
            }
            paint2.shader = gradient
        }
    }

    override fun draw(canvas: Canvas) {
        // Saving and restoring keeps the rotation from affecting whatever the caller draws
        // afterwards.
        val saveCount = canvas.save()
        canvas.rotate(angle, bounds.exactCenterX(), bounds.exactCenterY())

        drawArc1(canvas)
        drawArc2(canvas)
        canvas.restoreToCount(saveCount)
    }

    private fun drawArc1(canvas: Canvas) {
        canvas.drawArc(
            arcRect1.left, arcRect1.top, arcRect1.right, arcRect1.bottom, 0f, SWEEP_ANGLE, false, paint1
        )
    }

    private fun drawArc2(canvas: Canvas) {
        canvas.drawArc(
            arcRect2.left, arcRect2.top, arcRect2.right, arcRect2.bottom, 180f, SWEEP_ANGLE, false, paint2
        )
    }

    @Override
    override fun setAlpha(alpha: Int) {
        paint1.alpha = alpha
        paint2.alpha = alpha
        invalidateSelf()
    }

    @Override
    override fun getIntrinsicWidth(): Int {
        // Intrinsic size mirrors the current bounds, so it is zero until bounds are set.
        return bounds.width()
    }

    @Override
    override fun getIntrinsicHeight(): Int {
        return bounds.height()
    }

    @Override
    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint1.colorFilter = colorFilter
        paint2.colorFilter = colorFilter
        invalidateSelf()
    }

    @Override
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    companion object {
        /** Угловой размер каждой дуги  */
        private const val SWEEP_ANGLE = 120f

        /** Размер описанного квадрата для дуг относительно размера бара  */
        private const val CIRCLE_SIZE_RELATIVE_TO_PARENT = 0.9f
    }
}
