package com.meldalor.core.impl.fon.ui.contract

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.meldalor.core.commons.ui.contract.CeilingViewProvider
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IImageVO

/**
 * The ceiling (the strip under a transparent status bar) of the screens that update on a timer
 * (line, event, search, tournament): its background, a bar along its bottom that fills as the next
 * update nears ([setProgress], 0..1), and the checked favourite teams' flags at its end
 * ([acceptFlags]). Values set before the view exists are applied when it is made.
 */
class TimerIndicatorCeilingViewProvider : CeilingViewProvider<FrameLayout> {

    private var view: CeilingView? = null
    private var backgroundColor: Int = Color.TRANSPARENT
    private var progressColor: IColorVO? = null
    private var progress: Float = 0f
    private var themeId: String? = null
    private var flags: List<IImageVO> = emptyList()

    override fun getCeilingView(context: Context): FrameLayout =
        CeilingView(context).also {
            view = it
            it.setBackgroundColor(backgroundColor)
            it.applyProgressColor()
            it.progress = progress
            it.showFlags(flags)
        }

    fun setBackgroundColor(color: Int) {
        backgroundColor = color
        view?.setBackgroundColor(color)
    }

    fun setProgressColor(color: IColorVO) {
        progressColor = color
        view?.applyProgressColor()
    }

    /** The bar's fill; a theme change (another [themeId]) resolves the bar's colour again. */
    fun setProgress(themeId: String, progress: Float) {
        this.progress = progress.coerceIn(0f, 1f)
        if (themeId != this.themeId) {
            this.themeId = themeId
            view?.applyProgressColor()
        }
        view?.progress = this.progress
    }

    fun acceptFlags(flags: List<IImageVO>) {
        this.flags = flags
        view?.showFlags(flags)
    }

    private fun CeilingView.applyProgressColor() {
        progressColor?.let { progressPaint.color = it.get(context) }
        invalidate()
    }

    private class CeilingView(context: Context) : FrameLayout(context) {
        val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.TRANSPARENT }
        private val barHeight = 2 * resources.displayMetrics.density
        private val flagsView = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
        }

        var progress: Float = 0f
            set(value) {
                field = value
                invalidate()
            }

        init {
            setWillNotDraw(false)
            addView(flagsView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END))
        }

        fun showFlags(flags: List<IImageVO>) {
            flagsView.removeAllViews()
            val size = (16 * resources.displayMetrics.density).toInt()
            flags.forEach { flag ->
                flagsView.addView(ImageView(context).also { flag.into(it) }, LinearLayout.LayoutParams(size, size))
            }
            flagsView.visibility = if (flags.isEmpty()) View.GONE else View.VISIBLE
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            canvas.drawRect(0f, height - barHeight, width * progress, height.toFloat(), progressPaint)
        }
    }
}
