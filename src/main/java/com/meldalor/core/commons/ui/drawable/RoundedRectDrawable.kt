/*
 * Fills an anti-aliased shape inside the drawable's bounds whose four corners can each be moved
 * inward horizontally by an offset and rounded by a radius. The Builder collects color, intrinsic
 * height and per-corner SideTreatment values and hands them to the private constructor. Each
 * bounds change recomputes the rectangle and rebuilds one cached Path, which draw then fills.
 * Alpha and color filter are applied to the shared Paint.
 */
package com.meldalor.core.commons.ui.drawable

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable

import androidx.annotation.ColorInt
import androidx.annotation.Dimension

class RoundedRectDrawable private constructor(
    @ColorInt color: Int,
    private val height: Int,
    topLeftTreatment: SideTreatment,
    topRightTreatment: SideTreatment,
    bottomRightTreatment: SideTreatment,
    bottomLeftTreatment: SideTreatment
) : Drawable() {
    /**
     * Defaults are black, zero height and square corners with no offset; setters return this for
     * chaining, and later calls overwrite earlier ones, so allCornersTreatment followed by
     * topLeftTreatment keeps the specific top-left value.
     */
    class Builder {
        @ColorInt
        private var color: Int = Color.BLACK
        private var height: Int = 0
        private var topLeftTreatment = SideTreatment()
        private var topRightTreatment = SideTreatment()
        private var bottomRightTreatment = SideTreatment()
        private var bottomLeftTreatment = SideTreatment()

        fun color(@ColorInt color: Int): Builder {
            this.color = color
            return this
        }

        fun height(@Dimension height: Int): Builder {
            this.height = height
            return this
        }

        fun allCornersTreatment(treatment: SideTreatment): Builder {
            this.topLeftTreatment = treatment
            this.topRightTreatment = treatment
            this.bottomRightTreatment = treatment
            this.bottomLeftTreatment = treatment
            return this
        }

        fun topLeftTreatment(topLeftTreatment: SideTreatment): Builder {
            this.topLeftTreatment = topLeftTreatment
            return this
        }

        fun topRightTreatment(topRightTreatment: SideTreatment): Builder {
            this.topRightTreatment = topRightTreatment
            return this
        }

        fun bottomRightTreatment(bottomRightTreatment: SideTreatment): Builder {
            this.bottomRightTreatment = bottomRightTreatment
            return this
        }

        fun bottomLeftTreatment(bottomLeftTreatment: SideTreatment): Builder {
            this.bottomLeftTreatment = bottomLeftTreatment
            return this
        }

        fun build(): RoundedRectDrawable {
            return RoundedRectDrawable(
                color,
                height,
                topLeftTreatment,
                topRightTreatment,
                bottomRightTreatment,
                bottomLeftTreatment
            )
        }
    }

    /**
     * offset moves that corner's vertical side inward from the bounds edge; radius is how far the
     * curve reaches along both adjoining edges. The Int constructor only converts pixel values to
     * Float.
     */
    data class SideTreatment(
        @Dimension val offset: Float = 0f,
        @Dimension val radius: Float = 0f
    ) {
        constructor(@Dimension offset: Int, @Dimension radius: Int) : this(
            offset.toFloat(),
            radius.toFloat()
        )
    }

    /**
     * Assigned only in onBoundsChange; drawPath reads it, and before any bounds change draw fills
     * the still-empty path.
     */
    private lateinit var dRect: RectF
    private val paint: Paint = Paint()
    private val path: Path = Path()
    private var topLeftOffset: Float = topLeftTreatment.offset
    private var topRightOffset: Float = topRightTreatment.offset
    private var bottomRightOffset: Float = bottomRightTreatment.offset
    private var bottomLeftOffset: Float = bottomLeftTreatment.offset
    private var topLeftRadius: Float = topLeftTreatment.radius
    private var topRightRadius: Float = topRightTreatment.radius
    private var bottomRightRadius: Float = bottomRightTreatment.radius
    private var bottomLeftRadius: Float = bottomLeftTreatment.radius


    /**
     * color is a plain constructor parameter, not a field, so it is only kept inside paint.
     */
    init {
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
        paint.color = color
    }

    override fun onBoundsChange(bounds: Rect) {
        dRect = RectF(
            bounds.left.toFloat(),
            bounds.top.toFloat(),
            bounds.right.toFloat(),
            bounds.bottom.toFloat()
        )
        // Bounds changes are the only point where the path is rebuilt.
        drawPath()
    }

    /**
     * Walks clockwise from the top edge: each straight side stops radius short of the corner and
     * quadTo bends onto the next side. With zero offset the control point is the bounds corner
     * itself; with a positive offset it moves a third of the radius inward. Example, width 0..100,
     * top-right offset 10, radius 12: the top edge ends at x=78, the control point is x=86 at the
     * top, and the curve ends at (90, top+12).
     */
    private fun drawPath() {
        // Clears the contours from the previous bounds so shapes do not stack.
        path.reset()

        // Start top-left corner
        path.moveTo(dRect.left + topLeftOffset + topLeftRadius, dRect.top)

        // Top side
        path.lineTo(dRect.right - topRightOffset - topRightRadius, dRect.top)

        // Top-right corner
        path.quadTo(
            (dRect.right - topRightOffset - if (topRightOffset > 0f) (topRightRadius / 3) else 0f),
            dRect.top,
            dRect.right - topRightOffset,
            dRect.top + topRightRadius
        )

        // Right side
        path.lineTo(
            (dRect.right - bottomRightOffset),
            dRect.bottom - bottomRightRadius
        )

        // Bottom-right corner
        path.quadTo(
            (dRect.right - bottomRightOffset - if (bottomRightOffset > 0f) (bottomRightRadius / 3) else 0f),
            dRect.bottom,
            dRect.right - bottomRightOffset - bottomRightRadius,
            dRect.bottom
        )

        // Bottom side
        path.lineTo(dRect.left + bottomLeftOffset + bottomLeftRadius, dRect.bottom)

        // Bottom-left corner
        path.quadTo(
            (dRect.left + bottomLeftOffset + if (bottomLeftOffset > 0f) (bottomLeftRadius / 3) else 0f),
            dRect.bottom,
            (dRect.left + bottomLeftOffset),
            dRect.bottom - bottomLeftRadius
        )

        // Left side
        path.lineTo((dRect.left + topLeftOffset), dRect.top + topLeftRadius)

        // Top-left corner
        path.quadTo(
            (dRect.left + topLeftOffset + if (topLeftOffset > 0f) (topLeftRadius / 3) else 0f),
            dRect.top,
            (dRect.left + topLeftOffset + topLeftRadius),
            dRect.top
        )
        // The last quadTo already ends at the start point; close marks the contour closed for
        // filling.
        path.close()
    }

    /**
     * Only fills the cached path; geometry is never recomputed here.
     */
    override fun draw(canvas: Canvas) {
        canvas.drawPath(path, paint)
    }

    /**
     * invalidateSelf asks the attached callback to redraw with the new paint alpha.
     */
    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        super.invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        super.invalidateSelf()
    }

    /**
     * Builder height, 0 unless set; the width is not overridden, so it stays the Drawable default
     * of -1.
     */
    override fun getIntrinsicHeight(): Int {
        return height
    }

    /**
     * Corners and offsets leave transparent pixels whatever the color's alpha.
     */
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }
}
