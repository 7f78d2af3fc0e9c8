/*
 * Shows the current bet-type filter as a tinted icon in a framed container and animates icon
 * changes. selectFilter drives the widget: updateState swaps the icon and sets the container's
 * selected and pressed states. updateIcon either reapplies an unchanged icon at once or runs a
 * shrink, swap and grow-back animation built by createAnimator. The running animation is kept in
 * currentAnimator so that a newer change can cancel it first. Size changes go to a callback the
 * owner may set.
 */
package com.solrerix.bets.impl.ui.widget.main

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.animation.doOnCancel
import androidx.core.animation.doOnEnd
import androidx.core.animation.doOnStart
import androidx.core.content.ContextCompat

import com.solrerix.bets.impl.R
import com.solrerix.bets.impl.ui.data.BetTypeFilterVO
import com.solrerix.ui.core.common.ext.setScaleXY
import com.solrerix.ui.core.common.vo.IImageVO

class BettingHistoryFilterThumb @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val filterContainerFl: FrameLayout
    internal val filterIv: ImageView

    private var currentFilter = BetTypeFilterVO.All
    private var currentIcon: IImageVO = IImageVO.Resource(R.drawable.ic_filter)
    /**
     * Set when an icon animation starts and cleared when it ends or is cancelled, so updateIcon
     * can stop the running swap before starting another.
     */
    private var currentAnimator: Animator? = null

    /**
     * Defaults to a no-op so onSizeChanged can call it before any callback has been set.
     */
    private var onSizeChangedListener: (Int, Int) -> Unit = { _, _ -> }

    init {
        inflate(context, R.layout.v_betting_history_toggle_filter, this)
        filterContainerFl = findViewById(R.id.container_fl)
        filterIv = findViewById(R.id.filter_iv)

        filterContainerFl.setBackgroundResource(R.drawable.bg_bet_type_slider_filter)
        filterIv.imageTintList = ContextCompat.getColorStateList(context, R.color.color_icon_bet_type_slider_filter)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        onSizeChangedListener(w, h)
    }

    fun setOnSizeChangedCallback(onSizeChangedListener: (Int, Int) -> Unit) {
        this.onSizeChangedListener = onSizeChangedListener
    }

    fun selectFilter(filter: BetTypeFilterVO, isFinal: Boolean) {
        currentFilter = filter
        updateState(filter, isFinal)
    }

    private fun updateState(filter: BetTypeFilterVO, isFinal: Boolean) {
        updateIcon(filter.filterIcon)
        // Selected only when the choice is final and the filter itself is selected. While isFinal
        // is false the container shows pressed instead, so isFinal=false gives selected=false and
        // pressed=true.
        filterContainerFl.isSelected = isFinal && filter.isSelected
        filterContainerFl.isPressed = !isFinal
    }

    private fun updateIcon(icon: IImageVO) {
        // The same icon is applied again without animating. A new icon first cancels the running
        // swap, whose cancel handler still applies its own pending icon, and then starts a fresh
        // swap.
        if (currentIcon == icon) icon.into(filterIv)
        else {
            currentIcon = icon
            currentAnimator?.cancel()
            createIconAnimator(icon).start()
        }
    }

    private fun createIconAnimator(icon: IImageVO): Animator =
        createAnimator(filterIv, 0.7f) { icon.into(filterIv) }

    // Fades and scales the view down to animationBound, runs doFinally, then brings it back to full size.
    private fun <V : View> createAnimator(view: V, animationBound: Float, doFinally: (V) -> Unit): Animator {
        val animatorSet = AnimatorSet()

        val animatorOneTo = ValueAnimator.ofFloat(1F, animationBound).apply {
            addUpdateListener { animator ->
                val value = animator.animatedValue as Float
                view.alpha = value
                view.setScaleXY(value)
            }
            // The new image is applied at the smallest and most faded point, between the two
            // halves, so the swap itself is hidden.
            doOnEnd { doFinally(view) }
        }
        val animatorToOne = ValueAnimator.ofFloat(animationBound, 1F).apply {
            addUpdateListener { animator ->
                val value = animator.animatedValue as Float
                view.alpha = value
                view.setScaleXY(value)
            }
        }
        animatorSet.playSequentially(animatorOneTo, animatorToOne)
        animatorSet.doOnStart {
            this@BettingHistoryFilterThumb.currentAnimator = it
        }
        animatorSet.doOnEnd {
            this@BettingHistoryFilterThumb.currentAnimator = null
        }
        // On cancel the pending image is still applied and alpha is set back to fully opaque, so
        // an interrupted swap does not leave the view faded.
        animatorSet.doOnCancel {
            currentAnimator = null
            doFinally(view)
            view.alpha = 1F
        }
        // AnimatorSet.setDuration applies to every child animation, so each half takes 75 ms and
        // the whole swap takes about 150 ms.
        animatorSet.duration = 75
        return animatorSet
    }
}
