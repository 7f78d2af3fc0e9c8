/*
 * acceptState stores a DividerVO and resolves its colours into two paints; onMeasure and onDraw
 * read only that stored state and those paints, so nothing is measured or drawn from a state
 * before the first call.
 */
package com.meldalor.core.uikit.widgets.divider

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A line or a gap. [DividerVO.Horizontal] takes the width it is given and its own height;
 * [DividerVO.Vertical] takes the height it is given and its own width. The background colour
 * fills the whole view, the divider colour the line between the paddings.
 */
class DividerWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    private var state: DividerVO? = null
    private val backgroundPaint = Paint().apply { style = Paint.Style.FILL }
    private val linePaint = Paint().apply { style = Paint.Style.FILL }

    init {
        setWillNotDraw(false)
    }

    fun acceptState(state: DividerVO) {
        // An equal state returns early, with no new layout or redraw.
        if (this.state == state) return
        this.state = state
        backgroundPaint.color = state.backgroundColor.get(context)
        linePaint.color = state.color.get(context)
        // Layout as well, since the state's thickness can change, not only its colours.
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        when (val vo = state) {
            is DividerVO.Horizontal -> setMeasuredDimension(
                sizeFromSpec(widthMeasureSpec),
                vo.height.get(context),
            )
            is DividerVO.Vertical -> setMeasuredDimension(
                vo.width.get(context),
                sizeFromSpec(heightMeasureSpec),
            )
            null -> super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onDraw(canvas: Canvas) {
        val vo = state ?: return
        // Transparent colours skip their drawRect calls.
        if (backgroundPaint.color != Color.TRANSPARENT) {
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), backgroundPaint)
        }
        if (linePaint.color == Color.TRANSPARENT) return
        // The line runs from paddingStart to width minus paddingEnd, counted from the left edge
        // whatever the layout direction: width 360 with 16 on each side draws from 16 to 344.
        when (vo) {
            is DividerVO.Horizontal -> canvas.drawRect(
                vo.paddingStart.get(context).toFloat(),
                0f,
                (width - vo.paddingEnd.get(context)).toFloat(),
                height.toFloat(),
                linePaint,
            )
            is DividerVO.Vertical -> canvas.drawRect(
                0f,
                vo.paddingTop.get(context).toFloat(),
                width.toFloat(),
                (height - vo.paddingBottom.get(context)).toFloat(),
                linePaint,
            )
        }
    }

    /**
     * An unspecified spec, as in a scrolling parent, yields 0; AT_MOST and EXACTLY both yield the
     * full size offered.
     */
    private fun sizeFromSpec(spec: Int): Int =
        if (MeasureSpec.getMode(spec) == MeasureSpec.UNSPECIFIED) 0 else MeasureSpec.getSize(spec)
}
