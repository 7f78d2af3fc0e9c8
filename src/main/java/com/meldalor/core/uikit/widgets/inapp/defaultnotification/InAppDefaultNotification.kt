/*
 * Puts the content in a padded frame and hands it to an InAppNotificationHost, which does the
 * showing, the timed and explicit dismissal and the animations. Host events and frame clicks go to
 * whatever Callback is set when they fire, so setCallback may follow show. A touch listener on the
 * same frame turns a sideways drag into a dismissal and lets a plain tap through to the click
 * listener.
 */
package com.meldalor.core.uikit.widgets.inapp.defaultnotification

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.AnimRes
import com.meldalor.core.uikit.widgets.inapp.commons.InAppNotificationDismissalReason
import com.meldalor.core.uikit.widgets.inapp.commons.InAppNotificationHost
import kotlin.math.abs

/**
 * A notification card at the top of the screen, over the anchor's window: it goes away after its
 * duration (none: it stays), when dismissed, or when swiped sideways (while swiping is enabled); a
 * tap on it is reported.
 */
class InAppDefaultNotification private constructor(anchor: View, content: View, durationMillis: Long?) {

    interface Callback {
        fun onShown(notification: InAppDefaultNotification) {}

        fun onDismissed(notification: InAppDefaultNotification?, reason: InAppNotificationDismissalReason) {}

        fun onNotificationClicked(notification: InAppDefaultNotification?) {}
    }

    private var callback: Callback? = null
    private var swipeRemovingEnabled = true

    /**
     * Its lambdas read callback only when they run and always pass this, so the nullable
     * notification parameters of Callback never receive null from here.
     */
    private val host = InAppNotificationHost(
        anchor = anchor,
        frame = FrameLayout(anchor.context),
        durationMillis = durationMillis,
        onShown = { callback?.onShown(this) },
        onDismissed = { reason -> callback?.onDismissed(this, reason) },
    )

    init {
        // 8 dp in pixels, cut down to an integer: density 2.625 gives 21.0, so 21 px on each side.
        val padding = (8 * anchor.resources.displayMetrics.density).toInt()
        host.frame.setPadding(padding, padding, padding, padding)
        host.frame.addView(content, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        host.frame.setOnClickListener { callback?.onNotificationClicked(this) }
        enableSwipe()
    }

    val isShown: Boolean
        get() = host.isShown

    fun setCallback(callback: Callback): InAppDefaultNotification = apply { this.callback = callback }

    fun setInAnimation(@AnimRes animation: Int): InAppDefaultNotification = apply { host.inAnimation = animation }

    fun setOutAnimation(@AnimRes animation: Int): InAppDefaultNotification = apply { host.outAnimation = animation }

    fun setSwipeRemovingEnabled(enabled: Boolean) {
        swipeRemovingEnabled = enabled
    }

    fun show() {
        host.show(FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP))
    }

    fun dismiss() = host.dismiss(InAppNotificationDismissalReason.EXPLICITLY)

    /** A sideways drag moves the card; let go past a third of its width, it is swiped away. */
    @SuppressLint("ClickableViewAccessibility")
    private fun enableSwipe() {
        val frame = host.frame
        val touchSlop = ViewConfiguration.get(frame.context).scaledTouchSlop
        var downX = 0f
        var dragging = false
        frame.setOnTouchListener { view, event ->
            if (!swipeRemovingEnabled) return@setOnTouchListener false
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // Raw screen X is used because event.x is measured from the view, which moves
                    // as translationX changes.
                    downX = event.rawX
                    dragging = false
                    false
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = event.rawX - downX
                    // With a touch slop of 24 px, a move of 20 px is not a drag; at 30 px dragging
                    // starts and the card jumps straight to 30.
                    if (!dragging && abs(dx) > touchSlop) dragging = true
                    if (dragging) view.translationX = dx
                    dragging
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    val wasDragging = dragging
                    dragging = false
                    // With a width of 900 px the bound is 300: let go at 320 and the card is
                    // dismissed with SWIPED_AWAY, at 250 it slides back to 0.
                    if (wasDragging && abs(view.translationX) > view.width / 3f) {
                        host.dismiss(InAppNotificationDismissalReason.SWIPED_AWAY)
                    } else {
                        view.animate().translationX(0f).start()
                    }
                    // True after a drag keeps the up event from the frame, so a swipe is never
                    // also reported as a click.
                    wasDragging
                }
                else -> false
            }
        }
    }

    companion object {
        fun make(anchor: View, content: View, durationMillis: Long?): InAppDefaultNotification =
            InAppDefaultNotification(anchor, content, durationMillis)
    }
}
