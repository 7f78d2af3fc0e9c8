/*
 * Runs a callback on a RecyclerView once its item animations have ended and returns whether the
 * first post was queued.
 */
package com.meldalor.core.util.extensions

import androidx.recyclerview.widget.RecyclerView

inline fun RecyclerView.executeAfterAllAnimationsAreFinished(
    crossinline callback: (RecyclerView) -> Unit
): Boolean = post(object : Runnable {
    override fun run() {
        if (isAnimating) {
            // While animating, the runnable re-posts itself when the animator reports that it has
            // finished, then checks again.
            itemAnimator!!.isRunning { post(this) }
        } else {
            callback(this@executeAfterAllAnimationsAreFinished)
        }
    }
})
