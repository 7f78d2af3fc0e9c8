package com.meldalor.event.impl.ui.widget.eventheader.internal

import android.view.View
import android.view.ViewGroup

/**
 * Shows and hides a translation's [hiddenViews] (its controls) inside [container]: [hideDelayed]
 * hides them after a delay, [show] shows them again (and hides them after the delay when asked),
 * a user's touch brings hidden views back and restarts a pending delay. The listener hears each
 * change of their visibility.
 */
internal class TranslationControllersConcealer(
    private val container: ViewGroup,
    private val hiddenViews: List<View>
) {

    var isHiddenViewsVisible: Boolean = true
        private set

    private var isAutoHideEnabled = false

    private var visibilityChangeListener: ((Boolean) -> Unit)? = null

    private val hideRunnable = Runnable { setHiddenViewsVisible(false) }

    fun setVisibilityChangeListener(listener: (isVisible: Boolean) -> Unit) {
        visibilityChangeListener = listener
    }

    /** Hides the views after the delay, and again after each touch. */
    fun hideDelayed() {
        isAutoHideEnabled = true
        scheduleHide()
    }

    /** Shows the views; with [hideDelayed] they are hidden again after the delay. */
    fun show(hideDelayed: Boolean) {
        isAutoHideEnabled = hideDelayed
        container.removeCallbacks(hideRunnable)
        setHiddenViewsVisible(true)
        if (hideDelayed) scheduleHide()
    }

    fun userInteractionNotified() {
        if (isAutoHideEnabled) {
            setHiddenViewsVisible(true)
            scheduleHide()
        }
    }

    private fun scheduleHide() {
        container.removeCallbacks(hideRunnable)
        container.postDelayed(hideRunnable, HIDE_DELAY_MILLIS)
    }

    private fun setHiddenViewsVisible(isVisible: Boolean) {
        if (isHiddenViewsVisible == isVisible) return
        isHiddenViewsVisible = isVisible
        hiddenViews.forEach { it.visibility = if (isVisible) View.VISIBLE else View.GONE }
        visibilityChangeListener?.invoke(isVisible)
    }

    private companion object {
        const val HIDE_DELAY_MILLIS = 3_000L
    }
}
