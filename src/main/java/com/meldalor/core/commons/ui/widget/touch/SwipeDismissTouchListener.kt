/*
 * onTouch keeps swipe state across events: ACTION_DOWN records the start and obtains a
 * VelocityTracker only when canDismiss allows, and without a tracker later events are ignored. A
 * move past the slop that is mostly sideways turns on swiping; ACTION_UP then chooses dismissal or
 * return, and both ACTION_UP and ACTION_CANCEL recycle the tracker through reset.
 */
package com.meldalor.core.commons.ui.widget.touch

import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.abs

/**
 * Lets a view be swiped away sideways: it follows the finger and fades; let go past half its
 * width (or flung), it slides out and [DismissCallbacks.onDismiss] is called, otherwise it slides
 * back. The view is put back in place after the dismissal, the caller decides what to show.
 */
class SwipeDismissTouchListener(
    private val view: View,
    private val token: Any?,
    private val callbacks: DismissCallbacks,
) : View.OnTouchListener {

    interface DismissCallbacks {
        fun canDismiss(token: Any?): Boolean
        fun onDismiss(view: View, token: Any?)
    }

    private val slop = ViewConfiguration.get(view.context).scaledTouchSlop
    /**
     * Sixteen times the system's minimum fling speed, so only a fast flick dismisses a view
     * dragged less than half its width.
     */
    private val minFlingVelocity = ViewConfiguration.get(view.context).scaledMinimumFlingVelocity * 16
    private val animationTime = view.context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()

    private var downX = 0f
    private var downY = 0f
    private var swiping = false
    private var velocityTracker: VelocityTracker? = null


    override fun onTouch(v: View, event: MotionEvent): Boolean {
        event.offsetLocation(view.translationX, 0f)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                if (callbacks.canDismiss(token)) {
                    velocityTracker = VelocityTracker.obtain().also { it.addMovement(event) }
                }
                // Returning false lets the view still handle the down event itself, for example
                // for clicks.
                return false
            }
            MotionEvent.ACTION_MOVE -> {
                val tracker = velocityTracker ?: return false
                tracker.addMovement(event)
                val deltaX = event.rawX - downX
                // With a slop of 16, a move of 20 px right and 6 px down starts swiping, while 20
                // px right and 12 px down does not, since 12 is not under 10.
                if (abs(deltaX) > slop && abs(event.rawY - downY) < abs(deltaX) / 2) swiping = true
                if (swiping) {
                    view.translationX = deltaX
                    // Alpha reaches 0 at half the width: on a 400 px view, 100 px gives 0.5 and
                    // 200 px gives 0; coerceAtLeast(1) keeps an unmeasured view from dividing by
                    // zero.
                    view.alpha = (1f - 2f * abs(deltaX) / view.width.coerceAtLeast(1)).coerceIn(0f, 1f)
                    return true
                }
            }
            MotionEvent.ACTION_UP -> {
                val tracker = velocityTracker ?: return false
                tracker.addMovement(event)
                tracker.computeCurrentVelocity(1000)
                val deltaX = event.rawX - downX
                val dismiss = swiping && (abs(deltaX) > view.width / 2 ||
                    (abs(tracker.xVelocity) > minFlingVelocity && (tracker.xVelocity < 0) == (deltaX < 0)))
                if (dismiss) {
                    val direction = if (deltaX > 0) 1 else -1
                    view.animate().translationX((direction * view.width).toFloat()).alpha(0f)
                        .setDuration(animationTime)
                        .withEndAction {
                            callbacks.onDismiss(view, token)
                            view.translationX = 0f
                            view.alpha = 1f
                        }
                } else if (swiping) {
                    view.animate().translationX(0f).alpha(1f).setDuration(animationTime)
                }
                reset()
                return dismiss
            }
            MotionEvent.ACTION_CANCEL -> {
                // Only a drag that had already started swiping is animated back; a cancel before
                // that leaves the view as it is.
                if (velocityTracker != null && swiping) view.animate().translationX(0f).alpha(1f).setDuration(animationTime)
                reset()
            }
        }
        return false
    }

    private fun reset() {
        velocityTracker?.recycle()
        velocityTracker = null
        swiping = false
    }
}
