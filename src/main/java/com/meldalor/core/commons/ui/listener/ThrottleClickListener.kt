package com.meldalor.core.commons.ui.listener

import android.os.SystemClock
import android.view.View

/** Sets a click listener that ignores clicks coming within [intervalMs] of the last one it passed on. */
fun View.setOnClickListenerWithThrottle(intervalMs: Long = 500L, listener: (View) -> Unit) {
    var lastClickAt = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (lastClickAt == 0L || now - lastClickAt >= intervalMs) {
            lastClickAt = now
            listener(it)
        }
    }
}
