package com.meldalor.core.sportbook.commons.timer

import android.os.Handler
import android.os.Looper
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.sportbook.api.timer.data.LiveTimer
import com.meldalor.core.sportbook.api.event.TimerDirection

/**
 * Shows a live event's match clock: from [start] until [cancel] it hands [onTick] the time as
 * "mm:ss" once a second on the main thread, the sent value moved on by the device time passed
 * since it was received (forward or backward as the timer runs).
 */
class EventTimerHandler(
    private val clock: IClock,
    private val timer: LiveTimer,
    private val onTick: (String) -> Unit
) {
    private val handler = Handler(Looper.getMainLooper())

    private val tick = object : Runnable {
        override fun run() {
            onTick(format())
            if (TimerDirection.from(timer.timerDirection).let { it == TimerDirection.FORWARD || it == TimerDirection.BACKWARD }) {
                handler.postDelayed(this, 1000L)
            }
        }
    }

    fun start() {
        cancel()
        tick.run()
    }

    fun cancel() {
        handler.removeCallbacks(tick)
    }

    private fun format(): String = timer.formattedCurrentTimer(clock.currentTimeMillis)
}
