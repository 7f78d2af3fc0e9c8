/*
 * Lays out five text views in a row built in code and fills them from each state; a null field
 * hides its view. The time view is drawn from the state's LiveTimer against the clock's current
 * time, once when the state arrives and then every second by a self-reposting runnable, but only
 * when the timer direction is forward or backward. Every new state, init and release first removes
 * that runnable, so at most one tick chain runs at a time.
 */
package com.meldalor.event.impl.ui.widget.eventheader.metainfo

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.google.android.material.textview.MaterialTextView
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.sportbook.api.event.TimerDirection
import com.meldalor.core.sportbook.api.timer.data.LiveTimer
import com.meldalor.event.api.ui.state.EventLiveMetaHeaderState
import com.solrerix.ui.core.common.vo.IStringVO

/**
 * The score line over a live translation: the match clock (ticking each second while a running
 * clock is shown), the score, the teams, the comment and the statistics period. [init] before
 * each bind, [releaseResources] on unbind stops the clock.
 */
class EventLiveMetaHeaderWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val timeTv = MaterialTextView(context)
    private val scoreTv = MaterialTextView(context)
    private val teamTitleTv = MaterialTextView(context)
    private val commentTv = MaterialTextView(context)
    private val statsPeriodTv = MaterialTextView(context)

    /**
     * Null until init is called; showTimer then falls back to System.currentTimeMillis.
     */
    private var clock: IClock? = null
    private var timer: LiveTimer? = null
    private var isStatsPeriodVisible = true
    private var statsPeriod: IStringVO? = null

    /**
     * Runs on the view's handler and reposts itself 1000 ms later; only removeCallbacks(tick) ends
     * the chain.
     */
    private val tick = object : Runnable {
        override fun run() {
            showTimer()
            postDelayed(this, 1_000L)
        }
    }

    init {
        orientation = HORIZONTAL
        listOf(timeTv, scoreTv, teamTitleTv, commentTv, statsPeriodTv).forEach { textView ->
            addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                // An 8 dp gap turned into pixels and truncated: density 2.0 gives 16 px, 2.625
                // gives 21.
                marginEnd = (8 * resources.displayMetrics.density).toInt()
            })
        }
    }

    fun init(clock: IClock) {
        releaseResources()
        this.clock = clock
    }

    fun acceptState(state: EventLiveMetaHeaderState) {
        releaseResources()
        scoreTv.setTextOrGone(state.score)
        teamTitleTv.setTextOrGone(state.teamTitle)
        commentTv.setTextOrGone(state.comment)
        statsPeriod = state.statsPeriod
        updateStatsPeriod()
        timer = state.eventTime
        showTimer()
        // Any direction other than FORWARD or BACKWARD leaves the time shown once and not ticking.
        val direction = TimerDirection.from(state.eventTime?.timerDirection)
        if (direction == TimerDirection.FORWARD || direction == TimerDirection.BACKWARD) {
            postDelayed(tick, 1_000L)
        }
    }

    fun makeStatsPeriodVisible(isVisible: Boolean) {
        // The period text is kept apart from the flag, so hiding it and showing it again needs no
        // new state.
        isStatsPeriodVisible = isVisible
        updateStatsPeriod()
    }

    fun releaseResources() {
        removeCallbacks(tick)
    }

    private fun showTimer() {
        val timer = timer
        timeTv.visibility = if (timer == null) GONE else VISIBLE
        timeTv.text = timer?.formattedCurrentTimer(clock?.currentTimeMillis ?: System.currentTimeMillis())
    }

    private fun updateStatsPeriod() {
        statsPeriodTv.setTextOrGone(statsPeriod?.takeIf { isStatsPeriodVisible })
    }

    private fun MaterialTextView.setTextOrGone(text: IStringVO?) {
        visibility = if (text == null) GONE else VISIBLE
        this.text = text?.get(context)
    }
}
