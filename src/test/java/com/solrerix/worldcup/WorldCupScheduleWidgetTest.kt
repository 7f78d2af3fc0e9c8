/*
 * Opens the world cup screen through the app router against a StubServer whose championship holds
 * one finished final, Spain 2-1 Italy. It then reads the first shown WorldCupScheduleWidget in the
 * window. The test waits until that widget shows "Spain", then checks that both team names and
 * both scores are among its visible texts. The host activity, navigation host and tree helpers are
 * set up as in the other screen tests here.
 */
package com.solrerix.worldcup

import android.app.Application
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
import com.solrerix.worldcup.api.ui.data.WorldCupPayload
import com.solrerix.worldcup.impl.fon.ui.widget.schedule.WorldCupScheduleWidget
import java.time.Duration
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.server.ContentArea
import stub.server.StubServer

/** The world cup screen's overview in its first (schedule) mode shows the matches through the schedule widget's rows (at the final: the last matches). */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class WorldCupScheduleWidgetTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * One server per test instance, which stop closes.
     */
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }

    @After
    fun stop() = server.close()

    /**
     * Alternates looper idling and sleep until condition holds. A 15 s timeout returns quietly, so
     * the assertions below do the failing.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    /**
     * Every view under root, root first, with each parent before its children.
     */
    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /**
     * Wraps each seeded entry as mapOf("object" to mapOf(...)).
     */
    private fun obj(vararg pairs: Pair<String, Any?>) = mapOf("object" to mapOf(*pairs))

    @Test
    fun `the overview's schedule shows a finished match with its teams and score in a schedule row`() {
        // Fails the test if the config load errors or runs past 20 s.
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        // The record's own stageCode 6 matches its only stage, "Final", and its only match m2 is
        // in that stage, finished 2-1.
        server.area<ContentArea>().put("Content.Championat", "euro-2024", mapOf(
            "caption" to "Euro",
            "stageCode" to 6,
            "teams" to listOf(obj("teamId" to 1, "caption" to "Spain"), obj("teamId" to 2, "caption" to "Italy")),
            "stages" to listOf(obj("stageCode" to 6, "caption" to "Final")),
            "events" to listOf(obj("id" to "m2", "eventId" to 900, "team1Id" to 1, "team2Id" to 2, "finished" to true,
                "score1" to 2, "score2" to 1, "stageCode" to 6)),
        ))
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val graph = ActivityGraph.of(host)
        // bindNavigator runs before setNavigator, and both run before the router opens the screen.
        PrimaryHost(graph.navigableProvider().get(), SimpleCiceroneNavigator(host, host.supportFragmentManager, HostActivity.SCREEN, {}, false))
            .apply { bindNavigator(); setNavigator() }

        graph.routerProvider().get().openScreen(WorldCupPayload())

        // Recomputed on each call; it is null until some schedule widget in the window is shown.
        fun schedule() = views(host.window.decorView).filterIsInstance<WorldCupScheduleWidget>().firstOrNull { it.isShown }
        // Collects only the shown text views inside that widget, in tree order.
        fun rowTexts() = schedule()?.let { views(it) }.orEmpty().filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }
        idleUntil { rowTexts().contains("Spain") }
        assertNotNull(schedule())
        val texts = rowTexts()
        // Filtering the expected list by presence makes the check independent of order: if "1"
        // were missing, the left side would be [Spain, Italy, 2]. A "2" or "1" anywhere in the
        // widget counts, not only one in m2's row.
        assertEquals(listOf("Spain", "Italy", "2", "1"), listOf("Spain", "Italy", "2", "1").filter { it in texts })
        host.finish()
    }

    class HostActivity : AppCompatActivity(), IDrawerHostView, IWebRedirectHandler {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(AppTheme.FonLight.styleResId)
            super.onCreate(savedInstanceState)
            // The content is one frame with the SCREEN id, the container the navigator commits
            // into.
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

    /** The host's primary navigation, bound the way the main host binds its navigator. */
    private class PrimaryHost(override val navigable: INavigable, override val navigator: RoleBoundNavigator) : INavigationHost {
        override val navigationRole: ScreenRole = ScreenRole.Primary()
        override val transactionListener: NavigatorTransactionListener? = null
        override val screenFrameSpec = ScreenFrameSpec()
    }
}
