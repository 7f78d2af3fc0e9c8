/*
 * Keeps the bottom margin of neighbouring views matched to the controls' height, so they sit above
 * the controls while those are shown. It registers a height listener with the host when the
 * fragment starts and removes it when it stops. The baseline margin is read from the first view
 * passed to setUpdatableViews.
 */
package com.meldalor.unauthorizedcontrols.impl.fon.ui.utils

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsHost
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsNeighborsMarginUpdater
import javax.inject.Inject

internal class UnauthorizedControlsNeighborsMarginUpdater @Inject constructor(
        fragment: Fragment,
        private val unauthorizedControlsHost: IUnauthorizedControlsHost
) : IUnauthorizedControlsNeighborsMarginUpdater, LifecycleObserver {

    /**
     * Read from the first view only, but used to restore every view.
     */
    private var defaultMarginPx: Int = 0

    private var updatableViews: List<View> = emptyList()

    /**
     * Starts as a no-op, so a stop before any start removes a listener that was never added.
     */
    private var unauthorizedControlsHeightListener: (Int) -> Unit = {}

    init {
        fragment.lifecycle.addObserver(this)
    }

    override fun setUpdatableViews(views: List<View>) {
        updatableViews = views
        // Falls back to 0 when the list is empty or the first view has no margin params.
        defaultMarginPx = (views.firstOrNull()?.layoutParams as? ViewGroup.MarginLayoutParams)
                ?.bottomMargin ?: 0
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun addListener() {
        setupUnauthorizedControlsHeightListener()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun removeListener() {
        // Removes the same lambda instance that the last start stored in the field.
        unauthorizedControlsHost.removeControlsHeightChangeListener(unauthorizedControlsHeightListener)
    }

    private fun updateMarginByHeight(newHeight: Int) {
        updatableViews.forEach { view ->
            (view.layoutParams as? ViewGroup.MarginLayoutParams).also { marginLayoutParams ->
                if (newHeight == 0) {
                    // A height of 0 means the controls are hidden, so the captured baseline is
                    // restored.
                    marginLayoutParams?.setMargins(
                            marginLayoutParams.leftMargin,
                            marginLayoutParams.topMargin,
                            marginLayoutParams.rightMargin,
                            defaultMarginPx
                    )
                } else {
                    // Replaces the margin rather than adding to it: with a baseline of 16 and a
                    // height of 120, the bottom margin becomes 120.
                    marginLayoutParams?.setMargins(
                            marginLayoutParams.leftMargin,
                            marginLayoutParams.topMargin,
                            marginLayoutParams.rightMargin,
                            newHeight
                    )
                }
            }
            // Margins are changed in place on the existing params, so a new layout pass is
            // requested.
            view.requestLayout()
        }
    }

    private fun setupUnauthorizedControlsHeightListener() {
        // A new lambda is made on each start and kept in the field, so the matching stop can
        // remove it.
        unauthorizedControlsHeightListener = { newHeight -> updateMarginByHeight(newHeight) }
        unauthorizedControlsHost.addControlsHeightChangeListener(unauthorizedControlsHeightListener)
    }
}
