/*
 * Opens WorldCupOverviewDetailsFragment for a given WorldCupOverviewType through the app's router,
 * inside a Robolectric host activity, and checks which texts and views it shows. open loads
 * config, puts two teams and two groups on the StubServer, builds the host and binds a primary
 * navigator to its container. It then routes the payload and returns a lookup that searches the
 * whole fragment tree on each call. The host is kept in a field so that stop finishes it even when
 * a test fails, before the server is closed.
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
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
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
import com.solrerix.worldcup.api.domain.model.WorldCupOverviewType
import com.solrerix.worldcup.api.ui.data.WorldCupOverviewDetailsPayload
import com.solrerix.worldcup.impl.fon.ui.view.WorldCupOverviewDetailsFragment
import java.time.Duration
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
import stub.server.ContentArea
import stub.server.StubServer

/** An overview section of the world cup on a page of its own, opened by the router for its payload. */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class WorldCupOverviewDetailsScreenTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }

    /**
     * Set by open. It stays null if a test fails before the host is built, and stop allows for
     * that with ?.
     */
    private var host: HostActivity? = null

    @After
    fun stop() {
        host?.finish()
        server.close()
    }

    /**
     * Each round gives 20 ms of main-looper time and 10 ms of real sleep, for up to 15 seconds. It
     * does not fail by itself; the assertion after each wait does.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    /**
     * Flattens the view tree depth-first, with each view before its descendants.
     */
    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /**
     * Recurses into child fragment managers, so nested screen fragments are found too.
     */
    private fun fragments(fm: FragmentManager): List<Fragment> =
        fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /**
     * Wraps fields in the {"object": {...}} shape used for each list element of the content entry.
     */
    private fun obj(vararg pairs: Pair<String, Any?>) = mapOf("object" to mapOf(*pairs))

    private fun open(type: WorldCupOverviewType): () -> WorldCupOverviewDetailsFragment? {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        server.area<ContentArea>().put("Content.Championat", "euro-2024", mapOf(
            "caption" to "Euro",
            "teams" to listOf(obj("teamId" to 1, "caption" to "Spain"), obj("teamId" to 2, "caption" to "Italy")),
            "groups" to listOf(obj("groupCode" to 1, "caption" to "Group A", "teamIds" to listOf(1)),
                obj("groupCode" to 2, "caption" to "Group B", "teamIds" to listOf(2))),
        ))
        // Inside also, host still names the field, because the local declared on this line is not
        // in scope yet. The lines after this use the local.
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get().also { host = it }
        val graph = ActivityGraph.of(host)
        PrimaryHost(graph.navigableProvider().get(), SimpleCiceroneNavigator(host, host.supportFragmentManager, HostActivity.SCREEN, {}, false))
            .apply { bindNavigator(); setNavigator() }
        graph.routerProvider().get().openScreen(WorldCupOverviewDetailsPayload(type))
        // Returns a lookup rather than the fragment, because the fragment is added only once the
        // looper has run the navigation. Callers look it up again after each wait.
        return { fragments(host.supportFragmentManager).filterIsInstance<WorldCupOverviewDetailsFragment>().firstOrNull() }
    }

    /**
     * Only shown TextViews count, so hidden labels in the layout do not change the expected lists.
     */
    private fun texts(fragment: WorldCupOverviewDetailsFragment?) =
        fragment?.view?.let { views(it) }.orEmpty().filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }

    @Test
    fun `the group stage section shows every group under its title`() {
        val details = open(WorldCupOverviewType.GROUPS_STAGE)
        // The group stage section is titled "Groups" and lists both groups, while its content view
        // stays hidden.
        idleUntil { texts(details()).containsAll(listOf("Groups", "Group A", "Group B")) }
        assertTrue(texts(details()).containsAll(listOf("Groups", "Group A", "Group B")))
        assertFalse(details()!!.requireView().findViewById<View>(com.solrerix.worldcup.impl.fon.R.id.content).isShown)
    }

    @Test
    fun `the schedule section shows its picture instead of the list`() {
        val details = open(WorldCupOverviewType.SCHEDULE)
        idleUntil { "Schedule" in texts(details()) }
        // An exact list: the schedule section shows only its title and subtitle, with no group
        // texts.
        assertEquals(listOf("Schedule", "All matches of the tournament"), texts(details()))
        val view = details()!!.requireView()
        // For the schedule, content is shown and items_rv is hidden. The group stage case found
        // content hidden.
        assertTrue(view.findViewById<View>(com.solrerix.worldcup.impl.fon.R.id.content).isShown)
        assertFalse(view.findViewById<View>(com.solrerix.worldcup.impl.fon.R.id.items_rv).isShown)
    }

    /**
     * Minimal host for the routed screen. It supplies one FrameLayout with id SCREEN as the
     * navigator's container, and sets the FonLight theme before super.onCreate. Its drawer methods
     * do nothing, it treats every URI as web and it handles no redirect.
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

    /** The host's primary navigation, bound the way the main host binds its navigator. */
    private class PrimaryHost(override val navigable: INavigable, override val navigator: RoleBoundNavigator) : INavigationHost {
        /**
         * Takes the primary role, with no transaction listener and a default frame spec.
         */
        override val navigationRole: ScreenRole = ScreenRole.Primary()
        override val transactionListener: NavigatorTransactionListener? = null
        override val screenFrameSpec = ScreenFrameSpec()
    }
}
