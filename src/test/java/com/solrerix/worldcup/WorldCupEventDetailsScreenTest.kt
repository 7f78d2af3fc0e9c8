/*
 * Opens the world cup match details through the app's router inside a test host activity and
 * checks what the screen shows. The screen is built from a championship page put into the server's
 * content area. The host binds a primary navigator to its SCREEN container before the router is
 * used. The screen loads asynchronously, so the test polls the main looper until the expected
 * texts appear. The second test renders a details page widget directly and checks that a tap on
 * its footer roll reaches the listener set on the page.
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
import com.google.android.material.tabs.TabLayout
import com.meldalor.core.api.web.IWebRedirectHandler
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.core.uikit.widgets.footer.FooterLinksVO
import com.meldalor.core.uikit.widgets.footer.FooterRollVO
import com.meldalor.core.uikit.widgets.footer.FooterRollWidget
import com.meldalor.core.uikit.widgets.footer.FooterVO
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
import com.solrerix.ui.core.common.ext.asVO
import com.solrerix.worldcup.api.ui.data.WorldCupEventDetailsPayload
import com.solrerix.worldcup.impl.fon.ui.view.WorldCupEventDetailsFragment
import com.solrerix.worldcup.impl.fon.ui.widget.statistic.EventDetailsPageVO
import com.solrerix.worldcup.impl.fon.ui.widget.statistic.EventDetailsPageWidget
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

/** The match details opened by the app's router from its screen table, over the stand-in CMS. */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class WorldCupEventDetailsScreenTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    /**
     * The backend URL is pointed at this test's server before any request is made.
     */
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }

    @After
    fun stop() = server.close()

    /**
     * Polls for up to 15 seconds, advancing the main looper 20 ms and sleeping 10 ms each round.
     * It returns quietly on timeout and leaves failure to the next assertion.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    /**
     * Lists the root and all its descendants depth-first, parent before children.
     */
    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    @Test
    fun `the router opens a finished match with its teams, score, tabs and line-ups`() {
        // Config is loaded before the page is put and the screen opened.
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        // Event 101 is finished 3:0 between teams 1 and 2. Its one line-up player, number 9, has
        // one statistic entry at minute 12.
        server.area<ContentArea>().put("Content.Championat", "euro-2024", mapOf(
            "teams" to listOf(
                mapOf("object" to mapOf("teamId" to 1, "caption" to "Spain")),
                mapOf("object" to mapOf("teamId" to 2, "caption" to "Italy")),
            ),
            "events" to listOf(mapOf("object" to mapOf(
                "id" to "m1", "eventId" to 101, "team1Id" to 1, "team2Id" to 2, "finished" to true, "score1" to 3, "score2" to 0,
                "team1Players" to listOf(mapOf("object" to mapOf("number" to 9, "name" to "Morata", "role" to "FORWARD"))),
                "statistic" to listOf(mapOf("object" to mapOf("playerNumber" to 9, "teamId" to 1, "minute" to "12", "type" to 4))),
            ))),
        ))
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // The activity graph supplies the navigable and the router. The navigator works on the
        // host's fragment manager inside the SCREEN container.
        val graph = ActivityGraph.of(host)
        PrimaryHost(graph.navigableProvider().get(), SimpleCiceroneNavigator(host, host.supportFragmentManager, HostActivity.SCREEN, {}, false))
            .apply { bindNavigator(); setNavigator() }

        // The event id 101 matches the page's eventId, and the title text comes from the payload.
        graph.routerProvider().get().openScreen(WorldCupEventDetailsPayload("Euro. Final".asVO(), 101))

        // Collects the text of every TextView that is shown anywhere under the window's decor
        // view.
        fun texts() = views(host.window.decorView).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }
        idleUntil { texts().containsAll(listOf("Spain", "Italy", "3", "0")) }
        assertTrue(host.supportFragmentManager.fragments.any { it is WorldCupEventDetailsFragment })
        // The payload's title is shown along with the teams and the score.
        assertTrue(texts().containsAll(listOf("Euro. Final", "Spain", "Italy", "3", "0")))
        val tabs = views(host.window.decorView).filterIsInstance<TabLayout>().single()
        // The screen has one tab layout with a line-ups tab and an events tab, in that order.
        assertEquals(listOf("Line-ups", "Events"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        idleUntil { texts().any { it.startsWith("9 Morata") } }
        // The player line joins number and name, the role in title case and the minute with a
        // prime. The statistic entry is matched by playerNumber 9.
        assertTrue(texts().contains("9 Morata, Forward 12'"))
        host.finish()
    }

    @Test
    fun `a page's footer gives its taps to the listeners set on the page`() {
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val rolls = mutableListOf<Boolean>()
        // The footer starts collapsed, and the roll's own flag is false.
        val footer = FooterVO(isExpanded = false, footerRollVO = FooterRollVO("About us".asVO(), false), footerContactsVO = null,
            footerLinksVO = FooterLinksVO(null, null), footerInfoVO = null, listOfLogos = emptyList())
        // The listener is set before render, and the widget is then attached to the host's
        // container.
        val page = EventDetailsPageWidget(host).apply {
            setViewObject(EventDetailsPageVO(EventDetailsPageVO.Type.EVENTS_STATISTIC, "Events".asVO(), listOf(footer)))
            setOnFooterRollClickListener { rolls += it }
            render()
        }
        host.findViewById<ViewGroup>(HostActivity.SCREEN).addView(page)
        idleUntil { views(page).any { it is FooterRollWidget && it.isShown } }
        // The tap goes to the roll's container view. From the collapsed state the listener
        // receives true.
        views(page).filterIsInstance<FooterRollWidget>().single().findViewById<View>(com.meldalor.core.uikit.widgets.R.id.container).performClick()
        assertEquals(listOf(true), rolls)
        host.finish()
    }

    /**
     * Host activity for both tests. It implements the drawer and web redirect interfaces as
     * no-ops, and its content is a single container that the navigator targets.
     */
    class HostActivity : AppCompatActivity(), IDrawerHostView, IWebRedirectHandler {
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate so the views inflated afterwards use it.
            setTheme(AppTheme.FonLight.styleResId)
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = SCREEN })
        }

        override fun openDrawer() {}
        override fun closeDrawer() {}
        override fun lockDrawer() {}
        override fun unlockDrawer() {}
        /**
         * Every URI is treated as web, and none is handled as a redirect.
         */
        override fun checkUriIsWeb(uri: Uri) = true
        override fun handleWebRedirect(uri: Uri) = false

        companion object { const val SCREEN = 0x7f0a7796 }
    }

    /** The host's primary navigation, bound the way the main host binds its navigator. */
    private class PrimaryHost(override val navigable: INavigable, override val navigator: RoleBoundNavigator) : INavigationHost {
        /**
         * Primary role, no transaction listener and a default frame spec.
         */
        override val navigationRole: ScreenRole = ScreenRole.Primary()
        override val transactionListener: NavigatorTransactionListener? = null
        override val screenFrameSpec = ScreenFrameSpec()
    }
}
