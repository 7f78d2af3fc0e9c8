/*
 * DrawerManager watches a host FragmentActivity, is told about each new topmost fragment, and
 * passes a DrawerMenuItemPolicy to its consumer. Its policy is saved to a Bundle and restored into
 * a new manager; once that manager observes the recreated host, the consumer receives the same
 * policy again. Main-looper idles before each check let any posted delivery run.
 */
package com.meldalor.drawer

import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.meldalor.drawer.api.DrawerItemDescriptionConsumer
import com.meldalor.drawer.api.DrawerMenuItem
import com.meldalor.drawer.api.DrawerMenuItemPolicy
import com.meldalor.drawer.impl.manager.DrawerManager
import com.solrerix.ui.about.api.AboutPayloadV2
import com.solrerix.ui.about.impl.AboutFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The host's side-menu manager: the screen on top names the menu item to mark; a screen without a
 * description keeps the last one; the policy survives the host's recreation.
 */
@RunWith(RobolectricTestRunner::class)
class DrawerManagerTest {
    /**
     * Every policy the manager delivers, in order.
     */
    private val accepted = mutableListOf<DrawerMenuItemPolicy>()
    private val consumer = object : DrawerItemDescriptionConsumer {
        override fun acceptPolicy(policy: DrawerMenuItemPolicy) {
            accepted += policy
        }
    }

    /**
     * Casts each policy to PickNew; any other policy makes this throw ClassCastException.
     */
    private fun picked() = accepted.map { (it as DrawerMenuItemPolicy.PickNew).item }

    @Test
    fun theTopmostScreenPicksTheMenuItemAndTheChoiceOutlivesRecreation() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val manager = DrawerManager(consumer).apply { observe(host) }

        // The About screen picks the About item; the plain Fragment after it adds nothing, so one
        // entry is expected.
        manager.onNewTopmostFragment(AboutFragment.instantiate(AboutPayloadV2()))
        manager.onNewTopmostFragment(Fragment())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<DrawerMenuItem>(DrawerMenuItem.Feature.About), picked())

        // The manager writes its current policy into the Bundle.
        val state = Bundle().also(manager::saveInstanceState)
        val recreated = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        DrawerManager(consumer).apply {
            // The state is restored before observe, so the policy is in place when the new manager
            // starts watching.
            restoreInstanceState(state)
            observe(recreated)
        }
        shadowOf(Looper.getMainLooper()).idle()
        // The second About comes from the new manager after the recreated host is observed.
        assertEquals(listOf<DrawerMenuItem>(DrawerMenuItem.Feature.About, DrawerMenuItem.Feature.About), picked())
    }
}
