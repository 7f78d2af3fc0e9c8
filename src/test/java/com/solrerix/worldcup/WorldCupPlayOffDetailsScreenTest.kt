/*
 * Drives the world cup screen under Robolectric and checks one play-off match widget. The screen
 * test points the app component at a StubServer, seeds a championship there, binds a primary
 * navigation host to a Cicerone navigator over the host activity's frame, and opens the screen
 * through the router. It then polls the main looper with idleUntil, walks the view and fragment
 * trees, and clicks visible text to go from the overview to the play-off details and on to a
 * match's details.
 */
package com.solrerix.worldcup

import android.app.Application
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.api.web.IWebRedirectHandler
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.core.sportbook.api.timer.data.EventTimeState
import com.meldalor.drawer.api.IDrawerHostView
import com.meldalor.event.api.ui.state.EventWhoWinnerState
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
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.worldcup.api.ui.data.WorldCupPayload
import com.solrerix.worldcup.impl.fon.R
import com.solrerix.worldcup.impl.fon.ui.view.WorldCupEventDetailsFragment
import com.solrerix.worldcup.impl.fon.ui.view.WorldCupPlayOffDetailsFragment
import com.solrerix.worldcup.impl.fon.ui.widget.playoff.WorldCupPlayOffEventVO
import com.solrerix.worldcup.impl.fon.ui.widget.playoff.WorldCupPlayOffEventWidget
import java.time.Duration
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
import stub.server.ContentArea
import stub.server.StubServer

/**
 * The world cup's play-off in full, opened from the world cup screen's play-off overview as the app opens it;
 * a match's row marks the winner only while the match it shows has one.
 */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class WorldCupPlayOffDetailsScreenTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * JUnit builds one instance per test, so each test gets its own server, which stop closes
     * afterwards.
     */
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }

    @After
    fun stop() = server.close()

    /**
     * Each pass advances the main looper 20 ms and sleeps 10 ms until condition holds. After 15 s
     * of wall time it returns without failing, so each wait is followed by a check that fails on
     * its own.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    /**
     * Lists root, then each child's subtree in order, with parents before children; a FrameLayout
     * holding two TextViews yields [frame, first, second].
     */
    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /**
     * Includes nested child managers, so a fragment hosted inside another fragment is still found.
     */
    private fun fragments(fm: FragmentManager): List<Fragment> =
        fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /**
     * obj("teamId" to 1) gives mapOf("object" to mapOf("teamId" to 1)).
     */
    private fun obj(vararg pairs: Pair<String, Any?>) = mapOf("object" to mapOf(*pairs))

    @Test
    fun `the play-off overview's show all opens the rounds, and a finished match opens its details`() {
        // blockingGet throws on a load error or after 20 seconds, which fails the test before the
        // screen opens.
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        // There is one finished match m2, Spain 2-1 Italy, in stage 6 "Final". The standings name
        // m2 by id alone, so the team names the details must show come from the event and team
        // records.
        server.area<ContentArea>().put("Content.Championat", "euro-2024", mapOf(
            "caption" to "Euro",
            "teams" to listOf(obj("teamId" to 1, "caption" to "Spain"), obj("teamId" to 2, "caption" to "Italy")),
            "stages" to listOf(obj("stageCode" to 6, "caption" to "Final")),
            "events" to listOf(obj("id" to "m2", "eventId" to 900, "team1Id" to 1, "team2Id" to 2, "finished" to true,
                "score1" to 2, "score2" to 1, "stageCode" to 6)),
            "playOffStandings" to listOf(obj("stageCode" to 6, "events" to listOf(obj("id" to "m2")))),
        ))
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val graph = ActivityGraph.of(host)
        // bindNavigator runs before setNavigator, and both run before the router opens anything.
        // Fragments are committed into the SCREEN frame.
        PrimaryHost(graph.navigableProvider().get(), SimpleCiceroneNavigator(host, host.supportFragmentManager, HostActivity.SCREEN, {}, false))
            .apply { bindNavigator(); setNavigator() }

        graph.routerProvider().get().openScreen(WorldCupPayload())

        fun shown() = views(host.window.decorView).filterIsInstance<TextView>().filter { it.isShown }
        // Requires an exact text match and a click listener, so a "Play-off" label that cannot be
        // clicked is passed over; returns null if none is found.
        fun clickable(text: String) = shown().firstOrNull { it.text.toString() == text && it.hasOnClickListeners() }
        // The click switches the overview to play-off mode, and "Show all" then opens the details.
        // If a wait times out, the !! on the click that follows throws.
        idleUntil { clickable("Play-off") != null }
        clickable("Play-off")!!.performClick()
        idleUntil { shown().any { it.text.toString() == "Knockout rounds" } }
        clickable("Show all")!!.performClick()
        fun details() = fragments(host.supportFragmentManager).filterIsInstance<WorldCupPlayOffDetailsFragment>().firstOrNull()
        fun detailsViews() = details()?.view?.let { views(it) }.orEmpty()
        fun detailsTexts() = detailsViews().filterIsInstance<TextView>().map { it.text.toString() }
        idleUntil { detailsTexts().containsAll(listOf("Final", "Spain", "Italy")) }
        assertTrue(detailsTexts().containsAll(listOf("Final", "Spain", "Italy")))

        // Picks the first clickable view whose subtree holds a "Spain" text. Because views lists
        // parents first, the outermost such ancestor inside the details is clicked.
        detailsViews().first { view -> view.hasOnClickListeners() && views(view).any { (it as? TextView)?.text?.toString() == "Spain" } }
            .performClick()
        fun eventDetails() = fragments(host.supportFragmentManager).filterIsInstance<WorldCupEventDetailsFragment>().firstOrNull()
        idleUntil { eventDetails() != null }
        assertTrue(eventDetails() != null)
        host.finish()
    }

    @Test
    fun `a match rebound from a won one to a draw marks neither team the winner`() {
        val widget = WorldCupPlayOffEventWidget(ContextThemeWrapper(app, com.meldalor.R.style.Theme_UiKit))
        fun bind(winner: EventWhoWinnerState) {
            widget.setViewObject(WorldCupPlayOffEventVO("m2", 900, null, false, EventTimeState.Empty, null, IStringVO.Plain("Spain"),
                IStringVO.Plain("Italy"), null, null, IStringVO.Plain("1"), IStringVO.Plain("1"), winner, false))
            widget.afterPropsSet()
        }
        // Binding Team1 and then Draw on the same widget checks that the winner marking from the
        // first binding is cleared, not merely absent.
        bind(EventWhoWinnerState.Team1)
        bind(EventWhoWinnerState.Draw)
        // Compares colour and typeface style as pairs. A null typeface gives a null style, so both
        // names must match exactly.
        val (team1, team2) = listOf(R.id.team1_name_tv, R.id.team2_name_tv).map { widget.findViewById<TextView>(it) }
        assertEquals(team1.currentTextColor to team1.typeface?.style, team2.currentTextColor to team2.typeface?.style)
    }

    /**
     * The drawer calls do nothing, every URI counts as web, and no web redirect is handled.
     */
    class HostActivity : AppCompatActivity(), IDrawerHostView, IWebRedirectHandler {
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate so that views inflated here use it.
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

        /**
         * The same id serves as the content frame and the navigator's container, so screens land
         * in this frame.
         */
        companion object { const val SCREEN = 0x7f0a7796 }
    }

    /** The host's primary navigation, bound the way the main host binds its navigator. */
    private class PrimaryHost(override val navigable: INavigable, override val navigator: RoleBoundNavigator) : INavigationHost {
        override val navigationRole: ScreenRole = ScreenRole.Primary()
        override val transactionListener: NavigatorTransactionListener? = null
        override val screenFrameSpec = ScreenFrameSpec()
    }
}
