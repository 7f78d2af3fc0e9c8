/*
 * Keeps two text views side by side, time and details, and a single ticker subscription that each
 * new event, init or release disposes before anything else.
 */
package com.meldalor.top.impl.fon.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.google.android.material.textview.MaterialTextView
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.sportbook.api.event.TimerDirection
import com.meldalor.core.sportbook.api.timer.data.EventTimeState
import com.meldalor.core.sportbook.api.timer.data.LiveTimer
import com.meldalor.top.impl.fon.ui.vo.TopEventVO
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * The line above a top event's teams: its start time, or for a live event its running match clock
 * (ticking each second while bound), the period and the market shown. [init] before each bind,
 * [releaseResources] on unbind stops the clock.
 */
class TopEventMiscView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val timeTv = MaterialTextView(context)
    private val detailsTv = MaterialTextView(context)

    private var clock: IClock? = null
    private var schedulerProvider: ISchedulerProvider? = null
    private var ticker: Disposable? = null

    init {
        orientation = HORIZONTAL
        addView(timeTv)
        // The 8 dp gap is turned into pixels, for example 16 px at density 2; the details view
        // takes the remaining width.
        addView(detailsTv, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply { marginStart = (8 * resources.displayMetrics.density).toInt() })
    }

    fun init(clock: IClock, schedulerProvider: ISchedulerProvider) {
        // Releasing first means a view rebound with new dependencies never keeps an older ticker
        // running.
        releaseResources()
        this.clock = clock
        this.schedulerProvider = schedulerProvider
    }

    fun updateTopEvent(vo: TopEventVO) {
        ticker?.dispose()
        ticker = null
        // Null and blank parts are dropped and the rest joined by two spaces, so "2nd half" and
        // "1X2" give "2nd half  1X2".
        detailsTv.text = listOfNotNull(vo.period, vo.extraTime, vo.timeout, vo.marketTitle)
            .filter { it.isNotBlank() }
            .joinToString("  ")
        when (val time = vo.eventTime) {
            EventTimeState.Empty -> timeTv.text = null
            is EventTimeState.Upcoming -> timeTv.text = time.startDate.get(context)
            is EventTimeState.NotStarted -> timeTv.text = time.comment.get(context)
            is EventTimeState.Finished -> timeTv.text = time.comment.get(context)
            is EventTimeState.Live -> {
                showTimer(time.timer)
                val schedulers = schedulerProvider
                // The clock is drawn once right away; it ticks only after init supplied schedulers
                // and when it counts up or down, otherwise the first value stays.
                if (schedulers != null && TimerDirection.from(time.timer.timerDirection).let { it == TimerDirection.FORWARD || it == TimerDirection.BACKWARD }) {
                    // Ticks are timed on the computation scheduler but applied on the UI
                    // scheduler, where the text view may be changed.
                    ticker = Observable.interval(1, TimeUnit.SECONDS, schedulers.computationScheduler)
                        .observeOn(schedulers.uiScheduler)
                        .subscribe { showTimer(time.timer) }
                }
            }
        }
    }

    fun releaseResources() {
        ticker?.dispose()
        ticker = null
    }

    /** The clock now: the sent value moved on by the device time passed since it was received. */
    private fun showTimer(timer: LiveTimer) {
        // Elapsed time is now minus the timestamp sent with the timer, or 0 when the clock or that
        // timestamp is missing.
        val passed = clock?.currentTimeMillis?.let { now -> timer.currentTimestamp?.let { now - it } } ?: 0L
        val millis = when (TimerDirection.from(timer.timerDirection)) {
            TimerDirection.FORWARD -> timer.timerMillis + passed
            TimerDirection.BACKWARD -> (timer.timerMillis - passed).coerceAtLeast(0L)
            else -> timer.timerMillis
        }
        // For example 125,000 ms gives 125 s and "02:05"; minutes are not capped at 59, so an hour
        // shows as "60:00".
        val seconds = millis / 1000
        timeTv.text = String.format("%02d:%02d", seconds / 60, seconds % 60)
    }
}
