package com.meldalor.core.sportbook.commons.ui.view.scorechange

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import com.google.android.material.textview.MaterialTextView
import com.meldalor.core.sportbook.api.scorechange.domain.ScoreChangeOnAnimationEndCallback
import com.meldalor.core.sportbook.commons.ui.vo.scorechange.EventScoreChangeVO
import com.meldalor.core.sportbook.commons.ui.vo.scorechange.TeamScoreChangeVO

/**
 * Flashes an event's new score over its row when a goal (point) is scored: the new score fades in
 * and out once, and when it is done the callback gets the event's id so the change can be dropped.
 * The same change given again (a rebind) does not flash twice.
 */
class ScoreChangeWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val scoreTv = MaterialTextView(context).apply { gravity = Gravity.CENTER }

    private var shown: EventScoreChangeVO? = null

    init {
        addView(scoreTv, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun acceptState(vo: EventScoreChangeVO, onAnimationEndCallback: ScoreChangeOnAnimationEndCallback?) {
        if (vo == shown) return
        shown = vo
        scoreTv.text = "${vo.team1ScoreChangeVO.shownScore()}:${vo.team2ScoreChangeVO.shownScore()}"
        scoreTv.animate().cancel()
        scoreTv.alpha = 0f
        scoreTv.animate()
            .alpha(1f)
            .setStartDelay(0L)
            .setDuration(FADE_MILLIS)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    scoreTv.animate()
                        .alpha(0f)
                        .setStartDelay(HOLD_MILLIS)
                        .setDuration(FADE_MILLIS)
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                onAnimationEndCallback?.onAnimationEnd(vo.eventId)
                            }
                        })
                }
            })
    }

    private fun TeamScoreChangeVO.shownScore(): String = currentSpecialScore ?: currentScore.toString()

    private companion object {
        const val FADE_MILLIS = 300L
        const val HOLD_MILLIS = 1500L
    }
}
