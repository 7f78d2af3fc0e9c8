/*
 * Opens the clubs screen through the app's router on a minimal host whose navigator has the
 * primary role, then works its view model directly. waitFor polls the main looper for up to 15
 * seconds and returns null on timeout. The tests use it to wait for views, the fragment and the
 * view model's area value. The first test checks the screen's fallback texts and the clubs loaded
 * for a box of coordinates. The second opens a picker, filters the area by a search, selects a
 * club, and reads the result stored under the picker's key, after which the host's root back
 * action runs.
 */
package com.solrerix.app.di

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.maps.model.LatLng
import com.meldalor.core.commons.payload.ClubsPayload
import com.meldalor.feature.club.commons.ui.domain.Clubs
import com.meldalor.feature.club.impl.ui.view.ClubsFragment
import com.meldalor.feature.helpcenter.HelpCenterArticleFeedbackScreenTest
import com.meldalor.navigation.api.INavigable
import com.meldalor.navigation.api.INavigationHost
import com.meldalor.navigation.api.NavigatorTransactionListener
import com.meldalor.navigation.api.RoleBoundNavigator
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.navigation.api.screen.properties.ScreenFrameSpec
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.navigation.commons.cicerone.SimpleCiceroneNavigator
import com.solrerix.app.AppTestRunner
import com.solrerix.app.BettingApplication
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
import stub.server.StubServer

/**
 * The clubs screen opened by the router with the side menu's payload. Robolectric has no Google Play
 * services, so the screen shows its "map unavailable" state instead of the map and list pages; its
 * view model is driven as the map page drives it (the clubs of the area in view, then a search and a pick).
 */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class ClubsScreenTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    /**
     * The backend address is set when the component is built, before any config load in open.
     */
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }

    /** The map's corners around central Moscow: the stand-in's two Moscow clubs, not the one in Saint Petersburg. */
    private val northeast = LatLng(55.80, 37.70)
    /**
     * Together with northeast, this bounds latitudes 55.70 to 55.80 and longitudes 37.50 to 37.70.
     */
    private val southwest = LatLng(55.70, 37.50)

    @After
    fun stop() = server.close()

    /**
     * The smallest navigation host that carries a primary role, with no transaction listener and a
     * default frame spec.
     */
    private class PrimaryHost(override val navigable: INavigable, override val navigator: RoleBoundNavigator) : INavigationHost {
        override val navigationRole: ScreenRole = ScreenRole.Primary()
        override val transactionListener: NavigatorTransactionListener? = null
        override val screenFrameSpec = ScreenFrameSpec()
    }

    /**
     * Each round advances the main looper's clock by 20 ms and sleeps 10 ms; the result is null if
     * nothing was found within 15 seconds.
     */
    private fun <T> waitFor(find: () -> T?): T? {
        val until = System.currentTimeMillis() + 15_000
        var found = find()
        while (found == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
            found = find()
        }
        return found
    }

    /**
     * Depth-first search in child order for a shown TextView whose text matches exactly; the first
     * match wins.
     */
    private fun View.shownText(text: String): TextView? = when {
        this is TextView && isShown && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).shownText(text) }
        else -> null
    }

    /** [onRootBack]: what the host does when its first screen goes back (the app leaves the main content). */
    private fun open(payload: BaseScreenPayload, onRootBack: () -> Unit = {}): AppCompatActivity {
        // Loaded on each open, so each test reads config from its own server.
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        val host = Robolectric.buildActivity(HelpCenterArticleFeedbackScreenTest.HostActivity::class.java).setup().get()
        val graph = ActivityGraph.of(host)
        // A navigator over the host activity's SCREEN container, with onRootBack as the action
        // when the root screen goes back; the host is bound and then set as navigator before any
        // screen opens.
        PrimaryHost(graph.navigableProvider().get(), SimpleCiceroneNavigator(host, host.supportFragmentManager,
            HelpCenterArticleFeedbackScreenTest.HostActivity.SCREEN, onRootBack, false)).apply { bindNavigator(); setNavigator() }
        // The router picks the screen for the payload, as the side menu would.
        graph.routerProvider().get().openScreen(payload)
        return host
    }

    /**
     * Null until the router's fragment has been added.
     */
    private fun AppCompatActivity.clubsScreen() =
        supportFragmentManager.fragments.filterIsInstance<ClubsFragment>().firstOrNull()

    @Test
    fun theSideMenuPayloadOpensTheScreenWhichLoadsTheClubsOfTheAreaInView() {
        val host = open(ClubsPayload())
        val root = host.window.decorView

        // The first test waits for the "Map unavailable" text, then checks that the "Clubs" text
        // is also shown.
        assertNotNull(waitFor { root.shownText("Map unavailable") })
        assertNotNull(root.shownText("Clubs"))
        val viewModel = host.clubsScreen()!!.viewModel
        // Requests the clubs inside the box, as the map does when it settles.
        viewModel.requestClubInArea(northeast, southwest)
        // The value stays null until the area's clubs have loaded.
        val clubs = waitFor { viewModel.rxClubsItemsInCurrentArea.value }
        assertEquals(listOf("Tverskaya St, 7", "Arbat St, 20"), clubs!!.items.map { it.address })
    }

    @Test
    fun aPickerSearchesTheAreaAndHandsBackThePickedClub() {
        var closed = false
        val host = open(ClubsPayload(ClubsPayload.Picker("ticket-1", "picked_club"))) { closed = true }
        // The picker's fragment may not be added yet, so it is waited for.
        val viewModel = waitFor { host.clubsScreen() }!!.viewModel
        viewModel.requestClubInArea(northeast, southwest)
        // The area is loaded before searching, so the search filters a known list.
        waitFor { viewModel.rxClubsItemsInCurrentArea.value }

        viewModel.startSearching()
        // The uppercase query still finds "Arbat St, 20", so matching ignores case and leaves only
        // the club with id 102.
        viewModel.search("ARBAT")
        // as? skips the earlier unfiltered value and waits for the Filtered result.
        val found = waitFor { viewModel.rxClubsItemsInCurrentArea.value as? Clubs.Filtered }
        assertEquals(listOf(102), found!!.items.map { it.id })

        viewModel.selectClub(found.items.single())
        // The result is stored under "picked_club", the key given in the Picker payload.
        val picked = component.applicationGraph.runtimeDataProvider.get()["picked_club"] as ClubsPayload.PickResult
        assertEquals("ticket-1" to 102, picked.requestId to picked.clubId)
        // The address is resolved against the app context.
        assertEquals("Arbat St, 20", picked.address.get(app))
        // The picker then goes back (here the host's first screen, so the host's own back runs)
        assertNotNull(waitFor { closed.takeIf { it } })
    }
}
