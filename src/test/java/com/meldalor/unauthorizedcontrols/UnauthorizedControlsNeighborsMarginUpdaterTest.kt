/*
 * Checks that the margin updater, tied to a fragment's lifecycle, rewrites the bottom margin of
 * the views it is given from the heights a host reports, and drops its listener when the lifecycle
 * stops. The Host keeps the registered listeners in a list and passes each height to every one of
 * them. The activity is set up and the fragment committed before the updater is made. Views are
 * then handed over, two heights are pushed, and pausing and stopping the activity must leave the
 * host with no listener.
 */
package com.meldalor.unauthorizedcontrols

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsHost
import com.meldalor.unauthorizedcontrols.impl.fon.ui.utils.UnauthorizedControlsNeighborsMarginUpdater
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UnauthorizedControlsNeighborsMarginUpdaterTest {

    /** The screen's side: the controls report their height to whoever listens. */
    private class Host : IUnauthorizedControlsHost {
        /**
         * Listeners the updater registers; the last assertion needs this list empty after stop.
         */
        val listeners = mutableListOf<(Int) -> Unit>()
        override val isCanShowUnauthorizedControls = true
        override fun addControlsHeightChangeListener(listener: (Int) -> Unit) { listeners += listener }
        override fun removeControlsHeightChangeListener(listener: (Int) -> Unit) { listeners -= listener }
        /**
         * Iterates over a copy made by toList, so a listener that removes itself during the call
         * does not change the list being walked.
         */
        fun controlsHeight(height: Int) = listeners.toList().forEach { it(height) }
    }

    /**
     * Uses the controller's activity as context; it is only called from the test body, after the
     * activity has been set up.
     */
    private fun view(bottomMargin: Int) = View(activity.get()).apply {
        layoutParams = ViewGroup.MarginLayoutParams(10, 10).apply { this.bottomMargin = bottomMargin }
    }

    /**
     * Declared after view(), which is fine because view() only runs once the instance is fully
     * built; setup() happens inside the test.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java)

    @Test
    fun `views next to the controls move up while they show, and back when they hide`() {
        val host = Host()
        val fragment = Fragment()
        activity.setup().get().apply {
            // An id different from the platform's content frame, used as the fragment container in
            // the next line.
            setContentView(FrameLayout(this).apply { id = android.R.id.content + 1 })
            // commitNow attaches the fragment synchronously, so it has reached the activity's
            // state before the updater is created below.
            supportFragmentManager.beginTransaction().add(android.R.id.content + 1, fragment).commitNow()
        }
        // the fragment is already started: its start reaches the updater when it is created
        val updater = UnauthorizedControlsNeighborsMarginUpdater(fragment, host)
        val list = view(bottomMargin = 8)
        val button = view(bottomMargin = 30)
        // Own margins here: list 8, button 30.
        updater.setUpdatableViews(listOf(list, button))

        // Height 120 makes every view's bottom margin 120, whatever its own margin was.
        host.controlsHeight(120)
        assertEquals(120, (list.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin)
        assertEquals(120, (button.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin)

        // hidden controls give every view the first view's own margin back
        host.controlsHeight(0)
        // The button gets 8, not its own 30.
        assertEquals(8, (list.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin)
        assertEquals(8, (button.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin)

        // Stopping the activity also stops the fragment, and that must remove the updater's
        // listener from the host.
        activity.pause().stop()
        assertTrue(host.listeners.isEmpty())
    }
}
