/*
 * A host is used once: show attaches the frame, starts the in animation and any timeout, then
 * calls onShown. dismiss runs at most once; it cancels the timeout, removes the frame (after the
 * out animation when one is set) and calls onDismissed straight away, not when the animation ends.
 * After dismiss, show does nothing.
 */
package com.meldalor.core.uikit.widgets.inapp.commons

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout

/**
 * Shows a notification's frame over the window content of its anchor (the activity's content view,
 * or the anchor itself when it has none), for [durationMillis] when given, and takes it away once,
 * with the reason.
 */
class InAppNotificationHost(
    private val anchor: View,
    val frame: FrameLayout,
    private val durationMillis: Long?,
    private val onShown: () -> Unit,
    private val onDismissed: (InAppNotificationDismissalReason) -> Unit,
) {
    private val handler = Handler(Looper.getMainLooper())
    /**
     * A single Runnable instance, so removeCallbacks in dismiss can cancel it.
     */
    private val timeout = Runnable { dismiss(InAppNotificationDismissalReason.TIMEOUT) }
    private var parent: ViewGroup? = null
    private var dismissed = false

    /**
     * Animation resource ids; 0 means none.
     */
    var inAnimation: Int = 0
    var outAnimation: Int = 0

    val isShown: Boolean
        get() = parent != null && !dismissed

    fun show(layoutParams: FrameLayout.LayoutParams) {
        if (parent != null || dismissed) return
        // With neither a content view nor a ViewGroup anchor, show returns without adding the
        // frame or calling onShown.
        val container = anchor.rootView.findViewById<ViewGroup>(android.R.id.content) ?: anchor as? ViewGroup ?: return
        container.addView(frame, layoutParams)
        parent = container
        if (inAnimation != 0) frame.startAnimation(AnimationUtils.loadAnimation(frame.context, inAnimation))
        durationMillis?.let { handler.postDelayed(timeout, it) }
        onShown()
    }

    fun dismiss(reason: InAppNotificationDismissalReason) {
        if (dismissed) return
        dismissed = true
        handler.removeCallbacks(timeout)
        val container = parent
        // When dismissed before being shown there is nothing to remove, yet onDismissed still
        // runs.
        if (container != null && outAnimation != 0) {
            val animation = AnimationUtils.loadAnimation(frame.context, outAnimation)
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) = Unit
                override fun onAnimationRepeat(animation: Animation?) = Unit
                override fun onAnimationEnd(animation: Animation?) {
                    // Removal is posted so it happens after the animation's end callback returns,
                    // not inside it.
                    frame.post { container.removeView(frame) }
                }
            })
            frame.startAnimation(animation)
        } else {
            container?.removeView(frame)
        }
        onDismissed(reason)
    }
}
