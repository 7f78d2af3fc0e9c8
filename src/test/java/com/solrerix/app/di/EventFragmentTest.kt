/*
 * Opens the page for the EventPayload given below through the screens manager, in a bare host
 * activity, and checks it against a StubServer. The checks cover the header's team names, a result
 * page whose texts include 1, X and 2, a tapped quote reaching the bet slip's item states, and a
 * special table's chips switching the table shown. Each test starts the backend, config first and
 * then a ready load balancer, before opening the page. stop() disposes the subscriptions, stops
 * the balancer only if it was started, and closes the server. idleUntil fails after 30 seconds,
 * reporting the page's texts through shown and the server's request log.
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
import com.meldalor.drawer.api.IDrawerHostView
import com.meldalor.event.api.ui.data.EventPayload
import com.meldalor.event.impl.ui.holder.eventquote.EventPageWidget
import com.meldalor.event.impl.ui.view.EventFragment
import com.meldalor.event.impl.ui.widget.quotelist.table.EventSimpleTableWidget
import com.meldalor.event.impl.ui.widget.eventheader.EventHeaderWidget
import com.meldalor.navigation.api.screen.AppScreen
import com.solrerix.app.AppTestRunner
import com.solrerix.app.BettingApplication
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.CopyOnWriteArrayList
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
import stub.server.EventArea
import stub.server.StubServer
import stub.server.accounts

/**
 * The event page as the program opens it ([ActivityScreens] for [EventPayload], injected through
 * [EventScreenGraph]), on the stand-in backend: the header shows the event's teams and the pager
 * its result table, whose quotes go into the bet slip when tapped; a special table's selector
 * switches the event it shows.
 */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class EventFragmentTest {
    private val app = ApplicationProvider.getApplicationContext<BettingApplication>()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }
    /**
     * Set by startBackend, so stop() stops the load balancer only when it was started.
     */
    private var started = false
    /**
     * Holds the bet-slip subscription, which is disposed after each test.
     */
    private val disposables = CompositeDisposable()

    /**
     * A host with a single frame for the event fragment. Its drawer calls do nothing, and every
     * URI counts as web.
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
        // Subscriptions are disposed before the balancer and the server are stopped.
        disposables.dispose()
        if (started) ProcessAccess.loadBalancer(component).stopUpdating()
        server.close()
    }

    /**
     * Supplies the view texts for the failure message. It gives null until open() points it at the
     * fragment's root.
     */
    private var shown: () -> Any? = { null }

    /**
     * Idles the main looper, checks the condition, then sleeps 20 ms. After 30 seconds the
     * assertion fails with the shown texts and the server's log.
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

    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    private fun texts(root: View) = views(root).filterIsInstance<TextView>().map { it.text.toString() }

    /**
     * The screen must be a FragmentScreen, and its fragment an EventFragment, or the casts fail.
     */
    private fun open(): View {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val fragment = (ActivityScreens.screensManager().getScreen(EventPayload(1001, disciplineId = 1))
            as AppScreen.FragmentScreen<*, *>).createFragment()
        activity.supportFragmentManager.beginTransaction().replace(HostActivity.CONTAINER, fragment).commitNow()
        // requireView works here because commitNow has already created the fragment's view.
        return (fragment as EventFragment).requireView().also { root -> shown = { texts(root) } }
    }

    private fun startBackend() {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        assertTrue(ProcessAccess.loadBalancer(component).startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
        started = true
    }

    /**
     * Returns the first page whose texts include all of 1, X and 2, or null while no such page is
     * laid out.
     */
    private fun page(root: View) = views(root).filterIsInstance<EventPageWidget>()
        .firstOrNull { texts(it).containsAll(listOf("1", "X", "2")) }

    @Test
    fun anOpenedEventShowsItsTeamsAndItsResultTable() {
        startBackend()
        val root = open()

        val header = views(root).filterIsInstance<EventHeaderWidget>().single()
        // Team names are filled in from the server after the page opens, so the header is polled.
        idleUntil { texts(header).any { it.contains("Arsenal") } }
        assertTrue(texts(header).toString(), texts(header).any { it.contains("Chelsea") })
        idleUntil { page(root) != null }
    }

    @Test
    fun aQuoteTappedOnThePageGoesIntoTheBetSlip() {
        // The saldo is set on the server's account before the client signs in.
        server.accounts.create("bettor@example.com", "secret-1").saldo = 1_000.0
        startBackend()
        ProcessAccess.signIn(component, "bettor@example.com", "secret-1")
        val betUC = BetSlipAccess.betUC(component)
        val states = CopyOnWriteArrayList<Map<*, QuoteState>>()
        // Every emission of the slip's item states is kept. The list is copy-on-write because it
        // is filled by the subscription while the test thread reads it.
        disposables.add(betUC.rxItemStates.subscribe { states += it })
        val root = open()
        // Waits until the page holds clickable views.
        idleUntil { page(root)?.let { views(it).any(View::hasOnClickListeners) } == true }

        // Clicks the first clickable text on the page.
        views(page(root)!!).filterIsInstance<TextView>().first { it.hasOnClickListeners() }.performClick()
        // Passes once the latest state map marks any quote as selected.
        idleUntil { states.lastOrNull()?.values?.any(QuoteState::isSelected) == true }
    }

    @Test
    fun aSpecialTablesSelectorSwitchesTheEventItShows() {
        // The flag is set before the backend starts, so the event is served with a special result
        // table from the first request.
        server.area<EventArea>().specialResultTable = true
        startBackend()
        val root = open()
        // Texts of each simple table on the result page, in tree order.
        fun tables() = page(root)?.let { views(it) }.orEmpty().filterIsInstance<EventSimpleTableWidget<*>>().map(::texts)
        // TextViews inside the chip list, found by its epoxy id.
        fun chips() = views(root).filter { it.id == com.meldalor.event.impl.R.id.epoxy }.flatMap(::views).filterIsInstance<TextView>()
        // The lists lay out their rows on the next frames: the clock moves on while waiting.
        fun await(done: () -> Boolean) = idleUntil { shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS); done() }
        // The wait needs two chips and two tables.
        await { chips().size == 2 && tables().size == 2 }

        assertEquals("Arsenal — Chelsea", chips()[0].text.toString())
        // The first chip starts out selected and the second does not.
        assertEquals(listOf(true, false), chips().map { it.isSelected })
        assertEquals(listOf("2.10", "3.40", "3.50"), tables()[1])
        // Clicking the second chip changes the quotes in the second table and moves the selection
        // to that chip.
        chips()[1].performClick()
        await { tables().getOrNull(1) == listOf("1.50", "4.00", "6.00") }
        assertEquals(listOf(false, true), chips().map { it.isSelected })
    }
}
