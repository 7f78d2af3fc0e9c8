/*
 * Builds the same layout as InAppModalNotification under its own Callback type: the content sits
 * centred in a DIM-tinted frame that an InAppNotificationHost shows, times and dismisses. Shown
 * and dismissed events from the host reach whichever Callback is set at that moment, passing this;
 * a click on the frame is reported as onNotificationAreaClicked.
 */
package com.meldalor.core.uikit.widgets.inapp.rewardingnotification

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.meldalor.core.uikit.widgets.inapp.commons.InAppNotificationDismissalReason
import com.meldalor.core.uikit.widgets.inapp.commons.InAppNotificationHost

/**
 * A card in the middle of the screen over a dimmed window, for its duration or until dismissed; a
 * tap on the dimmed area around it is reported.
 */
class InAppRewardingNotification private constructor(anchor: View, content: View, durationMillis: Long?) {

    interface Callback {
        fun onShown(notification: InAppRewardingNotification) {}

        fun onDismissed(notification: InAppRewardingNotification?, reason: InAppNotificationDismissalReason) {}

        fun onNotificationAreaClicked(notification: InAppRewardingNotification?) {}
    }

    private var callback: Callback? = null

    private val host = InAppNotificationHost(
        anchor = anchor,
        frame = FrameLayout(anchor.context),
        durationMillis = durationMillis,
        onShown = { callback?.onShown(this) },
        onDismissed = { reason -> callback?.onDismissed(this, reason) },
    )

    init {
        host.frame.setBackgroundColor(DIM)
        host.frame.isClickable = true
        host.frame.addView(
            content,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER),
        )
        // Making the card clickable keeps its taps from falling through to the frame, so the area
        // callback fires only for the dimmed surround.
        content.isClickable = true
        host.frame.setOnClickListener { callback?.onNotificationAreaClicked(this) }
    }

    val isShown: Boolean
        get() = host.isShown

    fun setCallback(callback: Callback): InAppRewardingNotification = apply { this.callback = callback }

    fun show() {
        // Matches the parent in width and height so the tint covers the host's full area.
        host.show(FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun dismiss() = host.dismiss(InAppNotificationDismissalReason.EXPLICITLY)

    companion object {
        // Alpha 0x99 is 153 of 255, so the black tint is about 60 % opaque.
        private val DIM = Color.argb(0x99, 0, 0, 0)

        fun make(anchor: View, content: View, durationMillis: Long?): InAppRewardingNotification =
            InAppRewardingNotification(anchor, content, durationMillis)
    }
}
