/*
 * Loads the config, starts the load balancer and puts the event page's fragment into a bare themed
 * host activity. It then polls the main looper until the header strip holds a TextView reading
 * "All", and checks that row's indicator before and after a tap. The fields build the component
 * against a fresh StubServer when the test object is made. `started` records whether balancer
 * updating began, so the @After hook stops it only in that case. `shown` is replaced once the
 * strip exists, so a timeout message can describe the strip's state.
 */
package com.solrerix.app.di

import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.api.web.IWebRedirectHandler
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.drawer.api.IDrawerHostView
import com.meldalor.event.api.ui.data.EventPayload
import com.meldalor.event.impl.R
import com.meldalor.navigation.api.screen.AppScreen
import com.solrerix.app.AppTestRunner
import com.solrerix.app.BettingApplication
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.server.StubServer

/**
 * The event page's tab strip as the program opens the page: the layout's tab ("All") is drawn by
 * its Epoxy row (EventTabEpoxyModel) in the header, marked selected, and stays so when tapped.
 */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class EventTabsTest {
    private val app = ApplicationProvider.getApplicationContext<BettingApplication>()
    private val server = StubServer().start()
    /**
     * Points the component's backend at the local StubServer before any request is made, so the
     * config and load-balancer calls in this test go to it.
     */
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }
    /**
     * Set only after the load balancer reports ready; stop() reads it, so a test that failed
     * earlier never calls stopUpdating on a balancer that was not started.
     */
    private var started = false
    /**
     * Supplies the diagnostics printed by idleUntil on timeout; it gives null until the test swaps
     * in a lambda that reads the strip.
     */
    private var shown: () -> Any? = { null }

    /**
     * Implements IDrawerHostView and IWebRedirectHandler with empty drawer calls, every URI
     * reported as web and no redirect handled, so the fragment finds the host interfaces on its
     * activity.
     */
    class HostActivity : AppCompatActivity(), IDrawerHostView, IWebRedirectHandler {
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate so the AppCompat activity and the inflated
            // views pick up the app's theme attributes.
            setTheme(AppTheme.FonLight.styleResId)
            super.onCreate(savedInstanceState)
            // The whole content is one FrameLayout with CONTAINER as its id, and the fragment
            // transaction replaces into it.
            setContentView(FrameLayout(this).apply { id = CONTAINER })
        }

        override fun openDrawer() {}
        override fun closeDrawer() {}
        override fun lockDrawer() {}
        override fun unlockDrawer() {}
        override fun checkUriIsWeb(uri: Uri) = true
        override fun handleWebRedirect(uri: Uri) = false

        /**
         * A fixed id lets the test name the container in replace() without any XML layout.
         */
        companion object { const val CONTAINER = 0x7f0a777e }
    }

    @After
    fun stop() {
        // The server is closed in every case, but stopUpdating runs only when the balancer was
        // actually started.
        if (started) ProcessAccess.loadBalancer(component).stopUpdating()
        server.close()
    }

    /**
     * Depth-first, pre-order list of root and every descendant; a non-ViewGroup gives just [root].
     * Example: a strip with two rows, each holding one TextView, gives five views: strip, row1,
     * text1, row2, text2.
     */
    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /**
     * Each turn advances the Robolectric main looper by 16 ms, checks done(), and then sleeps 20
     * ms of real time so background threads can deliver. It returns as soon as done() holds, and
     * fails with the shown() dump once 30 s of wall time have passed.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS)
            if (done()) return
            assertTrue("timed out; shown ${shown()}", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    @Test
    fun theLayoutsTabIsDrawnSelectedInTheHeader() {
        // The config has to load before the balancer starts and the screen is built; blockingGet
        // fails the test if the load takes over 20 s.
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        // blockingAwait returns false on a 10 s timeout, which assertTrue turns into a failure.
        assertTrue(ProcessAccess.loadBalancer(component).startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
        started = true
        // setup() takes the activity through create, start and resume, so the container exists
        // before the transaction.
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // The screens manager maps the payload (event 1001, discipline 1) to a screen; the cast
        // fails if it is not a fragment screen.
        val fragment = (ActivityScreens.screensManager().getScreen(EventPayload(1001, disciplineId = 1))
            as AppScreen.FragmentScreen<*, *>).createFragment()
        // commitNow attaches the fragment synchronously, so the header view can be looked up on
        // the next line.
        activity.supportFragmentManager.beginTransaction().replace(HostActivity.CONTAINER, fragment).commitNow()
        val strip = activity.findViewById<ViewGroup>(R.id.event_header_tabs)
        // The lambda reads the strip each time it is called. A timeout message therefore shows the
        // latest state of the strip: parent visibility, size, child count, adapter item count and
        // the class names of all its views. The cast assumes the strip is a RecyclerView.
        shown = { listOf((strip.parent as View).visibility, strip.width, strip.height, strip.childCount, (strip as androidx.recyclerview.widget.RecyclerView).adapter?.itemCount, views(strip).map { it.javaClass.simpleName }) }
        // Looks the tab up afresh on each call, because the RecyclerView may bind or replace its
        // rows between looper turns.
        fun tab() = views(strip).filterIsInstance<TextView>().firstOrNull { it.id == R.id.text }
        idleUntil { tab()?.text?.toString() == "All" }

        // The row is the TextView's direct parent; the indicator and the click target are both on
        // it.
        val row = tab()!!.parent as View
        assertEquals(View.VISIBLE, (strip.parent as View).visibility)
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.indicator).visibility)
        // After the click the tab is fetched again rather than reused, since the row seen before
        // may have been rebound.
        row.performClick()
        idleUntil { tab()?.text?.toString() == "All" }
        assertEquals(View.VISIBLE, (tab()!!.parent as View).findViewById<View>(R.id.indicator).visibility)
    }
}
