package com.meldalor.restrictions.commons.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

/**
 * The alert above a blocked payment screen: its message with the seconds left; when they run out the
 * listener gets the alert's redirect address.
 */
class AlertWithTimerWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val messageTv = TextView(context).also(::addView)
    private var onTimerFinished: ((String) -> Unit)? = null
    private var tick: Runnable? = null

    fun setOnTimerFinishedListener(listener: ((String) -> Unit)?) {
        onTimerFinished = listener
    }

    fun setViewObject(viewObject: AlertWithTimerVO) {
        tick?.let(::removeCallbacks)
        tick = null
        when (viewObject) {
            is AlertWithTimerVO.Shown -> {
                visibility = VISIBLE
                var seconds = viewObject.secondsTimer
                tick = object : Runnable {
                    override fun run() {
                        messageTv.text = "${viewObject.message.get(context)} $seconds"
                        if (seconds <= 0) {
                            tick = null
                            onTimerFinished?.invoke(viewObject.redirectUrl)
                        } else {
                            seconds--
                            postDelayed(this, 1000L)
                        }
                    }
                }.also { it.run() }
            }

            AlertWithTimerVO.Hidden -> visibility = GONE
        }
    }
}
