package com.meldalor.splash.commons.fon.ui.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.solrerix.ui.core.common.ext.dip

/**
 * A row of sponsor logos running from right to left without end: the list is laid out twice, and
 * the row moves by one list's width per cycle, so the second copy takes the first one's place.
 * [stopAnimation] tells where the row stood, so the next screen can go on from there.
 */
class SponsorLogosAnimationWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val row = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    private var animator: ValueAnimator? = null

    init {
        clipChildren = true
        addView(row, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
    }

    /** Lays out [resIdList] and starts the run from [startX] (a position [stopAnimation] gave). */
    fun createAnimation(resIdList: List<Int>, startX: Float = 0F) {
        animator?.cancel()
        row.removeAllViews()
        if (resIdList.isEmpty()) return
        val itemWidth = dip(ITEM_WIDTH_DP)
        repeat(2) {
            resIdList.forEach { resId ->
                row.addView(
                    ImageView(context).apply {
                        setImageResource(resId)
                        scaleType = ImageView.ScaleType.FIT_CENTER
                        setPadding(dip(ITEM_PADDING_DP), 0, dip(ITEM_PADDING_DP), 0)
                    },
                    LinearLayout.LayoutParams(itemWidth, LayoutParams.MATCH_PARENT)
                )
            }
        }
        val cycleWidth = (itemWidth * resIdList.size).toFloat()
        val start = -(Math.abs(startX) % cycleWidth)
        row.translationX = start
        animator = ValueAnimator.ofFloat(0F, cycleWidth).apply {
            duration = ITEM_DURATION_MS * resIdList.size
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                val moved = (it.animatedValue as Float - start) % cycleWidth
                row.translationX = -moved
            }
            start()
        }
    }

    /** Stops the run and returns where the row stood. */
    fun stopAnimation(): Float {
        animator?.cancel()
        animator = null
        return row.translationX
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        super.onDetachedFromWindow()
    }

    private companion object {
        const val ITEM_WIDTH_DP = 72
        const val ITEM_PADDING_DP = 8
        const val ITEM_DURATION_MS = 1500L
    }
}
