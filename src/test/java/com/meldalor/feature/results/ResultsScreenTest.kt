/*
 * Runs the results screen inside a bare AppCompat host, wired to the app graph's router and a
 * SimpleCiceroneNavigator, so openScreen follows the app's navigation path. Each test seeds the
 * server's ResultsArea with results stamped just after local midnight, loads config, binds a
 * primary navigation host, and opens ResultsPayload. It then polls the decor view's texts until
 * the expected rows appear. The second test goes on into the filter, unticks a sport, and expects
 * that sport's result to leave the list once the filter is applied.
 */
package com.meldalor.feature.results

import android.app.Application
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.api.web.IWebRedirectHandler
import com.meldalor.core.commons.payload.ResultsPayload
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.drawer.api.IDrawerHostView
import com.meldalor.feature.results.impl.ui.view.ResultsFilterFragment
import com.meldalor.feature.results.impl.ui.view.ResultsFragment
import com.meldalor.feature.results.impl.ui.widget.ResultFilterWidget
import com.meldalor.navigation.api.INavigable
import com.meldalor.navigation.api.INavigationHost
import com.meldalor.navigation.api.NavigatorTransactionListener
import com.meldalor.navigation.api.RoleBoundNavigator
import com.meldalor.navigation.api.screen.properties.ScreenFrameSpec
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.navigation.commons.cicerone.SimpleCiceroneNavigator
import com.solrerix.app.AppTestRunner
import com.solrerix.app.BettingApplication
import com.solrerix.app.di.ActivityGraph
import com.solrerix.app.di.BettingAppComponent
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneId
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.server.ResultsArea
import stub.server.StubServer

/** The results screen opened by the router as the drawer opens it: today's results as rows. */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class ResultsScreenTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    /**
     * The backend URL points at this test's server before anything is built from the graph.
     */
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }

    @After
    fun stop() = server.close()

    /**
     * Host whose drawer and web-redirect members do nothing. Its FrameLayout with id SCREEN is the
     * container handed to the navigator below.
     */
    class HostActivity : AppCompatActivity(), IDrawerHostView, IWebRedirectHandler {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(AppTheme.FonLight.styleResId)
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = SCREEN })
        }

        override fun openDrawer() {}
        override fun closeDrawer() {}
        override fun lockDrawer() {}
        override fun unlockDrawer() {}
        override fun checkUriIsWeb(uri: Uri) = true
        override fun handleWebRedirect(uri: Uri) = false

        companion object { const val SCREEN = 0x7f0a7796 }
    }

    /**
     * INavigationHost for the primary role, with no transaction listener and a default frame spec.
     * The tests call bindNavigator and then setNavigator on it before opening a screen.
     */
    private class PrimaryHost(override val navigable: INavigable, override val navigator: RoleBoundNavigator) : INavigationHost {
        override val navigationRole: ScreenRole = ScreenRole.Primary()
        override val transactionListener: NavigatorTransactionListener? = null
        override val screenFrameSpec = ScreenFrameSpec()
    }

    /**
     * Collects every TextView's text whether visible or not, so the filter test's absence check
     * also covers hidden views.
     */
    private fun texts(root: View): List<String> = when (root) {
        is TextView -> listOf(root.text.toString())
        is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theRouterOpensTheResultsScreenWithTodaysResults() {
        // Epoch seconds of today's local midnight. Stamping the result one second later keeps it
        // on today in whatever zone the run uses.
        val midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond()
        // Empties the area so only this test's match can be listed.
        server.area<ResultsArea>().results.clear()
        // The expected texts follow from these arguments: sport and tournament names are joined as
        // Tennis. ATP Cup, and status FINISHED is shown as Finished.
        server.area<ResultsArea>().record(ResultsArea.Result(7101, 3L to "Tennis", 301L to "ATP Cup", "Rublev - Ruud",
            midnight + 1, "2:1", "FINISHED", comment = "Retired in the third set"))
        // Config must be loaded before the activity and graph are used, waiting up to 20 s.
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val graph = ActivityGraph.of(host)
        // The navigator commits into the host's SCREEN frame through its support fragment manager.
        // Both bind calls happen before openScreen, which is then expected to add a
        // ResultsFragment to the host.
        PrimaryHost(graph.navigableProvider().get(), SimpleCiceroneNavigator(host, host.supportFragmentManager, HostActivity.SCREEN, {}, false))
            .apply { bindNavigator(); setNavigator() }
        graph.routerProvider().get().openScreen(ResultsPayload())

        // Polls in 20 ms virtual steps with 10 ms real sleeps for up to 15 s until the match name
        // is on screen.
        val until = System.currentTimeMillis() + 15_000
        while (texts(host.window.decorView).none { it == "Rublev - Ruud" } && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
        assertTrue(host.supportFragmentManager.fragments.any { it is ResultsFragment })
        val texts = texts(host.window.decorView)
        // Passing the collected texts as the message makes a failure show everything that was on
        // screen.
        assertTrue(texts.toString(), texts.containsAll(listOf("Tennis. ATP Cup", "Rublev - Ruud", "2:1", "Finished", "Retired in the third set")))
        host.finish()
    }

    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /** The filter opens modal (in the modal container's dialog), so its fragment is looked up through the child managers. */
    private fun filterFragment(host: HostActivity): ResultsFilterFragment? {
        // Walks each fragment and then its child fragments, depth-first.
        fun all(fragments: List<Fragment>): List<Fragment> = fragments.flatMap { listOf(it) + all(it.childFragmentManager.fragments) }
        // singleOrNull yields null when no filter fragment exists, and the filter test treats that
        // null as the sign the filter has closed.
        return all(host.supportFragmentManager.fragments).filterIsInstance<ResultsFilterFragment>().singleOrNull()
    }

    /**
     * Pumps the looper before each probe. The first non-null answer is returned, and after 15 s an
     * AssertionError names what was missing.
     */
    private fun <T> await(what: String, probe: () -> T?): T {
        val until = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            probe()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no $what")
    }

    @Test
    fun aSportHiddenInTheFilterLeavesTheResults() {
        val midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond()
        server.area<ResultsArea>().results.clear()
        // Two sports, so that after Tennis is hidden, Football's match remains as proof the list
        // still loaded.
        server.area<ResultsArea>().record(ResultsArea.Result(7101, 3L to "Tennis", 301L to "ATP Cup", "Rublev - Ruud", midnight + 1, "2:1", "FINISHED"))
        server.area<ResultsArea>().record(ResultsArea.Result(7102, 1L to "Football", 101L to "Serie A", "Inter - Milan", midnight + 2, "1:0", "FINISHED"))
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val graph = ActivityGraph.of(host)
        PrimaryHost(graph.navigableProvider().get(), SimpleCiceroneNavigator(host, host.supportFragmentManager, HostActivity.SCREEN, {}, false))
            .apply { bindNavigator(); setNavigator() }
        graph.routerProvider().get().openScreen(ResultsPayload())
        // Both match names must be present before the filter is opened.
        await("the results") { texts(host.window.decorView).takeIf { "Rublev - Ruud" in it && "Inter - Milan" in it } }

        // Exactly one ResultFilterWidget is expected, and clicking it opens the filter.
        views(host.window.decorView).filterIsInstance<ResultFilterWidget>().single().performClick()
        // Re-evaluated on each call, so each click goes to the Tennis box present and shown at
        // that moment.
        val tennis = { await("the tennis box") { filterFragment(host)?.view?.let(::views)?.filterIsInstance<CheckBox>()?.firstOrNull { it.text == "Tennis" && it.isShown } } }
        // The first click unticks Tennis, which turns the button into Select all.
        tennis().performClick()
        val filter = filterFragment(host)!!
        // With a box unchecked the button checks them all again.
        filter.requireView().findViewById<Button>(com.meldalor.feature.results.impl.R.id.select_all).apply { assertEquals("Select all", text) }.performClick()
        // Waits until exactly four boxes are present and all of them are checked.
        await("all checked") { views(filter.requireView()).filterIsInstance<CheckBox>().takeIf { boxes -> boxes.size == 4 && boxes.all { it.isChecked } } }
        // Unticks Tennis again; this is the state to be applied.
        tennis().performClick()
        // Applies the filter through the toolbar's m_filter menu action, as a tap on that item
        // would.
        views(filter.requireView()).filterIsInstance<Toolbar>().single().menu.performIdentifierAction(com.meldalor.feature.results.impl.R.id.m_filter, 0)

        // Waits until the filter fragment is gone, Inter - Milan is still listed and the Filters
        // applied label shows.
        val texts = await("the filtered results") {
            texts(host.window.decorView).takeIf { filterFragment(host) == null && "Inter - Milan" in it && "Filters applied" in it }
        }
        assertFalse(texts.toString(), "Rublev - Ruud" in texts)
        host.finish()
    }
}
