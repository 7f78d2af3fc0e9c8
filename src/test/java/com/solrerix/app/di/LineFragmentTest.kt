/*
 * Runs LineFragment inside a minimal AppCompatActivity host against a local StubServer, then
 * checks what its RecyclerView shows and how taps change it. Each test loads config, asks the
 * screen manager for the fragment screen for a live football payload, commits the fragment into
 * the host's container, and polls the main looper until an event row widget appears. Views are
 * found by walking the hierarchy and reading TextView texts. The shown lambda decides what a
 * timed-out wait prints.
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
import com.meldalor.core.api.domain.quote.QuoteState
import com.meldalor.core.api.web.IWebRedirectHandler
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.drawer.api.IDrawerHostView
import com.meldalor.line.api.ui.data.LinePayload
import com.meldalor.line.impl.fon.ui.holder.table.LineTableComplexTournamentHeaderWidget
import com.meldalor.line.impl.fon.ui.holder.table.LineTableEventWidget
import com.meldalor.line.impl.fon.ui.view.LineFragment
import com.meldalor.navigation.api.screen.AppScreen
import com.solrerix.app.AppTestRunner
import com.solrerix.app.BettingApplication
import java.util.concurrent.CopyOnWriteArrayList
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
 * The line screen as the program opens it ([ActivityScreens] for [LinePayload], injected through
 * [LineScreenGraph] with the main host's pieces), on the stand-in backend.
 */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class LineFragmentTest {
    private val app = ApplicationProvider.getApplicationContext<BettingApplication>()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }

    /**
     * Implements the drawer and web-redirect interfaces with empty bodies or fixed answers: every
     * URI counts as web, and no redirect is handled.
     */
    class HostActivity : AppCompatActivity(), IDrawerHostView, IWebRedirectHandler {
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate so the views built for the fragment resolve
            // their attributes against it.
            setTheme(AppTheme.FonLight.styleResId)
            super.onCreate(savedInstanceState)
            // A bare FrameLayout with id CONTAINER is the only content, and open() replaces the
            // fragment into it.
            setContentView(FrameLayout(this).apply { id = CONTAINER })
        }

        override fun openDrawer() {}
        override fun closeDrawer() {}
        override fun lockDrawer() {}
        override fun unlockDrawer() {}
        override fun checkUriIsWeb(uri: Uri) = true
        override fun handleWebRedirect(uri: Uri) = false

        companion object { const val CONTAINER = 0x7f0a777b }
    }

    @After
    fun stop() = server.close()

    /**
     * Read only for the timeout message. Each test sets it to the texts of the view it is waiting
     * on.
     */
    private var shown: () -> Any? = { null }

    /**
     * Each pass runs every queued main-looper task, then checks the condition. After 30 seconds
     * the assertTrue fails, reporting what is shown and the server's log, so a wait that never
     * ends fails here rather than at a later assertion.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            assertTrue("timed out; shown ${shown()}; served ${server.log}", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    /**
     * Pre-order walk: the root first, then each child's subtree in child order. A view that is not
     * a ViewGroup yields only itself.
     */
    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    private fun texts(root: View) = views(root).filterIsInstance<TextView>().map { it.text.toString() }

    private fun open(payload: LinePayload): Pair<HostActivity, LineFragment> {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // The screen manager maps the payload to a screen, and the cast fails if that screen is
        // not a fragment screen.
        val fragment = (ActivityScreens.screensManager().getScreen(payload) as AppScreen.FragmentScreen<*, *>).createFragment()
        // commitNow attaches the fragment synchronously, so its itemsRecyclerView can be read as
        // soon as open returns.
        activity.supportFragmentManager.beginTransaction().replace(HostActivity.CONTAINER, fragment).commitNow()
        return activity to fragment as LineFragment
    }

    @Test
    fun openedOnFootballLiveTheScreenShowsTheFootballTournamentWithItsLiveEventRow() {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        val (activity, fragment) = open(LinePayload(LineType.LIVE, disciplineId = 1))
        val items = fragment.itemsRecyclerView
        shown = { texts(items) }

        idleUntil { views(items).any { it is LineTableEventWidget } }
        // single() checks that exactly one tournament header and one event row are bound for this
        // payload.
        val header = views(items).filterIsInstance<LineTableComplexTournamentHeaderWidget>().single()
        val event = views(items).filterIsInstance<LineTableEventWidget>().single()
        assertTrue(texts(event).toString(), texts(event).any { it.contains("Arsenal") })
        assertTrue(texts(header).toString(), texts(header).isNotEmpty())
        activity.finish()
    }

    @Test
    fun aQuoteTappedOnAnEventRowGoesIntoTheBetSlipUnderTheScreensBetSheet() {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        // Subscribed before the screen opens, so states records every quote-state map emitted from
        // then on. The copy-on-write list can be appended to from the emitting thread while the
        // test thread reads it.
        val betUC = BetSlipAccess.betUC(component)
        val states = CopyOnWriteArrayList<Map<*, QuoteState>>()
        val subscription = betUC.rxItemStates.subscribe { states += it }
        val (activity, fragment) = open(LinePayload(LineType.LIVE, disciplineId = 1))
        val items = fragment.itemsRecyclerView
        shown = { texts(items) }
        idleUntil { views(items).any { it is LineTableEventWidget } }

        // The bet sheet's state comes with no bonus restriction.
        val event = views(items).filterIsInstance<LineTableEventWidget>().single()
        // The first TextView in the row that has a click listener is taken as a quote cell.
        views(event).filterIsInstance<TextView>().first { it.hasOnClickListeners() }.performClick()
        // Only the newest map matters: the tap counts once some quote in it is selected.
        idleUntil { states.lastOrNull()?.values?.any(QuoteState::isSelected) == true }
        shown = { texts(activity.window.decorView) }
        // The bet sheet is searched for in the whole window, since it is not inside the
        // RecyclerView.
        idleUntil { texts(activity.window.decorView).contains("Add to coupon") }
        subscription.dispose()
        activity.finish()
    }

    @Test
    fun aTapOnTheTournamentHeaderClosesTheTournamentAndItsEventRowsGo() {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        val (activity, fragment) = open(LinePayload(LineType.LIVE, disciplineId = 1))
        val items = fragment.itemsRecyclerView
        shown = { texts(items) }
        idleUntil { views(items).any { it is LineTableEventWidget } }

        val header = views(items).filterIsInstance<LineTableComplexTournamentHeaderWidget>().single()
        // The first clickable TextView in the header receives the tap.
        views(header).filterIsInstance<TextView>().first { it.hasOnClickListeners() }.performClick()

        // The event rows must leave while the header stays, which shows the tournament was closed,
        // not removed.
        idleUntil { views(items).none { it is LineTableEventWidget } }
        assertTrue(views(items).any { it is LineTableComplexTournamentHeaderWidget })
        activity.finish()
    }
}
