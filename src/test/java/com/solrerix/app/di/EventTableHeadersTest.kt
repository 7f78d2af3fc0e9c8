/*
 * Opens event 1001's page as the program does: the screens manager maps an EventPayload to a
 * fragment screen, whose fragment is committed into HostActivity with a local StubServer as the
 * backend. await runs the main looper in 16 ms steps until a condition over the view tree holds,
 * and otherwise fails with the shown texts and the server log. The test finds the Result table's
 * header widget by its text and the table by a quote value. It clicks the header to close and
 * reopen the table, then clicks the header's subscription star and waits for its tint to change.
 */
package com.solrerix.app.di

import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.ImageViewCompat
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.api.web.IWebRedirectHandler
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.drawer.api.IDrawerHostView
import com.meldalor.event.api.ui.data.EventPayload
import com.meldalor.event.impl.R
import com.meldalor.event.impl.ui.view.EventFragment
import com.meldalor.event.impl.ui.widget.quotelist.EventCatalogTableHeaderWidget
import com.meldalor.event.impl.ui.widget.quotelist.table.EventSimpleTableWidget
import com.meldalor.navigation.api.screen.AppScreen
import com.solrerix.app.AppTestRunner
import com.solrerix.app.BettingApplication
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.server.StubServer

/**
 * The headers of the event page's tables, as the program opens it: a layout table's header closes
 * and reopens it and marks it favourite.
 */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class EventTableHeadersTest {
    private val app = ApplicationProvider.getApplicationContext<BettingApplication>()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }
    /**
     * Set once the load balancer is ready, so stop() stops it only then.
     */
    private var started = false

    /**
     * Minimal host: themed before super.onCreate, with a FrameLayout container for the fragment.
     * The drawer callbacks are no-ops, every URI counts as web and no redirect is handled.
     */
    class HostActivity : AppCompatActivity(), IDrawerHostView, IWebRedirectHandler {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(AppTheme.FonLight.styleResId)
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = CONTAINER })
        }

        override fun openDrawer() {}
        override fun closeDrawer() {}
        override fun lockDrawer() {}
        override fun unlockDrawer() {}
        override fun checkUriIsWeb(uri: Uri) = true
        override fun handleWebRedirect(uri: Uri) = false

        companion object { const val CONTAINER = 0x7f0a777c }
    }

    @After
    fun stop() {
        if (started) ProcessAccess.loadBalancer(component).stopUpdating()
        server.close()
    }

    /**
     * Depth-first list of root and all its descendants, root first.
     */
    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /**
     * The text of every TextView under root, in view-tree order.
     */
    private fun texts(root: View) = views(root).filterIsInstance<TextView>().map { it.text.toString() }

    /** Runs the main looper (the lists lay out on the next frames) until [done], for at most 30 s. */
    private fun await(root: View, done: () -> Boolean) {
        // The 30 s limit runs on wall time, not on looper time.
        val end = System.currentTimeMillis() + 30_000
        while (true) {
            // Lays out roughly one frame per round, then checks the condition.
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS)
            if (done()) return
            // On timeout, the message lists what is on screen and what the server served.
            assertTrue("timed out; shown ${texts(root)}; served ${server.log}", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    /** Starts the backend and opens event 1001's page. */
    private fun open(): View {
        // The config must load before the load balancer starts, and the backend must be ready
        // before the fragment loads its event.
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        assertTrue(ProcessAccess.loadBalancer(component).startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
        started = true
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // The cast fails unless the payload maps to a fragment screen.
        val fragment = (ActivityScreens.screensManager().getScreen(EventPayload(1001, disciplineId = 1))
            as AppScreen.FragmentScreen<*, *>).createFragment()
        activity.supportFragmentManager.beginTransaction().replace(HostActivity.CONTAINER, fragment).commitNow()
        // commitNow has already created the fragment's view, so requireView does not throw here.
        return (fragment as EventFragment).requireView()
    }

    /**
     * The helpers below search the tree again on each call, since the lists rebind their views as
     * they change.
     */
    @Test
    fun aLayoutTablesHeaderClosesAndReopensItAndMarksItFavourite() {
        val root = open()
        // The Result table's header is the first header widget whose texts include "Result".
        fun header() = views(root).filterIsInstance<EventCatalogTableHeaderWidget>().firstOrNull { "Result" in texts(it) }
        // The Result table is the first simple table whose texts include "2.10", one of its quote
        // values; null while the table is closed.
        fun resultTable() = views(root).filterIsInstance<EventSimpleTableWidget<*>>().map(::texts).firstOrNull { "2.10" in it }
        fun star() = header()!!.findViewById<ImageView>(R.id.subscription_indicator)
        // Both the header and the open table must be laid out before clicking.
        await(root) { header() != null && resultTable() != null }

        // The first click closes the table, so the quote text disappears.
        header()!!.performClick()
        await(root) { resultTable() == null }
        // The second click reopens it.
        header()!!.performClick()
        await(root) { resultTable() != null }

        // Records the star's tint before the click; null if the star has no tint list.
        val offTint = ImageViewCompat.getImageTintList(star())?.defaultColor
        star().performClick()
        // Marking the table favourite shows up only as a different tint color.
        await(root) { ImageViewCompat.getImageTintList(star())?.defaultColor != offTint }
    }
}
