/*
 * Opens the my-bets fragment in a bare host activity backed by a local StubServer. It then checks
 * which page is shown, the page tabs and the tab bar's selection. JUnit builds a new instance per
 * test, so each test gets a fresh server and component. open() loads the config before the
 * fragment is created, and idleUntil polls the main looper while io work finishes on other
 * threads. A page is recognised by its fragment tag, which the assertions compare with
 * MyBetsPageType names.
 */
package com.meldalor.mybets

import android.content.Context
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
import com.meldalor.R
import com.meldalor.core.api.data.EventSubscriptionType
import com.meldalor.core.api.web.IWebRedirectHandler
import com.meldalor.core.commons.ui.widget.tabbar.TabbarItemWidget
import com.meldalor.core.commons.ui.widget.tabbar.TabbarWidget
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.drawer.api.IDrawerHostView
import com.meldalor.feature.mybets.impl.ui.view.MyBetsFragment
import com.meldalor.mybets.api.ui.data.MyBetsPageType
import com.meldalor.mybets.api.ui.data.MyBetsPayload
import com.meldalor.navigation.api.screen.AppScreen
import com.meldalor.subscription.api.domain.data.EventSubscription
import com.solrerix.app.AppTestRunner
import com.solrerix.app.di.ActivityScreens
import com.solrerix.app.di.BettingAppComponent
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.server.StubServer

/**
 * My bets as the graph wires it ([com.solrerix.app.di.MyBetsGraph]), made from the activities'
 * screen table for its payload, on the stand-in backend (signed out: no placed coupons); signed out,
 * its history page (the coupon history) asks to sign in.
 */
@RunWith(AppTestRunner::class)
class MyBetsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(context).apply {
        // Points the component's backend at the server started just above, before any screen is
        // opened.
        backendSettings().backendUrl = server.baseUrl.toHttpUrl()
    }

    @After
    fun stop() = server.close()

    /**
     * Hosts the fragment: the drawer calls do nothing, every URI counts as web, and no redirect is
     * handled.
     */
    class HostActivity : AppCompatActivity(), IDrawerHostView, IWebRedirectHandler {
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate so that AppCompat and the views created later
            // pick it up.
            setTheme(AppTheme.FonLight.styleResId)
            super.onCreate(savedInstanceState)
            // The FrameLayout gets CONTAINER as its id, so both the fragment transaction and
            // findFragmentById can target it.
            setContentView(FrameLayout(this).apply { id = CONTAINER })
        }

        override fun openDrawer() {}
        override fun closeDrawer() {}
        override fun lockDrawer() {}
        override fun unlockDrawer() {}
        override fun checkUriIsWeb(uri: Uri) = true
        override fun handleWebRedirect(uri: Uri) = false

        companion object { const val CONTAINER = 0x7f0a7779 }
    }

    private fun open(payload: MyBetsPayload): HostActivity {
        // Blocks until the config is loaded; the timeout turns a hung load into an error after 20
        // seconds instead of a stuck test.
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        // setup() drives the activity through create, start, resume and becoming visible before
        // the fragment is added.
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // The cast throws ClassCastException if the screen table maps the payload to anything
        // other than a fragment screen.
        val screen = ActivityScreens.screensManager().getScreen(payload) as AppScreen.FragmentScreen<*, *>
        // commitNow attaches the fragment synchronously, so it can be found by id as soon as open
        // returns.
        activity.supportFragmentManager.beginTransaction()
            .replace(HostActivity.CONTAINER, screen.createFragment())
            .commitNow()
        return activity
    }

    /**
     * Each round idles the main looper and then checks done, sleeping 20 ms between rounds so
     * background threads can deliver. The check runs before the deadline test, so a condition met
     * on the last round still passes. After 15 seconds the test fails with "timed out".
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    /**
     * Depth-first, parent before children: a group with two leaf children gives [group, child0,
     * child1], and a view that is not a group gives just itself.
     */
    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    private fun myBets(activity: HostActivity) =
        activity.supportFragmentManager.findFragmentById(HostActivity.CONTAINER) as MyBetsFragment

    /**
     * Null until a page fragment sits in the page container; after that, the tag of that fragment.
     */
    private fun shownPage(activity: HostActivity) =
        myBets(activity).childFragmentManager.findFragmentById(R.id.my_bets_page_container)?.tag

    @Test
    fun withoutCouponsButWithFollowedEventsMyBetsOpensOnTheFavouritesAndItsTabsSwitchThePages() {
        // Follows one event before opening, so the screen has favourites while no coupons exist.
        // The write runs on an io thread and blocks until it completes.
        component.myBetsGraph().eventSubscriptionRepositoryProvider.get().addOrUpdateEventSubscription(
            EventSubscription(7, "Team A", "Team B", null, null, EventSubscriptionType.EVENT_START, "League", 3, 1, LineType.UPCOMING),
            false,
        ).subscribeOn(Schedulers.io()).blockingAwait()
        // The default payload names no page, so the screen picks one itself.
        val activity = open(MyBetsPayload())

        idleUntil { shownPage(activity) != null }
        assertEquals(MyBetsPageType.Favorites.name, shownPage(activity))
        val tabs = activity.findViewById<TabLayout>(R.id.my_bets_page_tabs)
        assertEquals(listOf("History", "Favourites"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // Index 1 is Favourites in the tab order asserted just above.
        assertEquals(1, tabs.selectedTabPosition)

        // The history tab brings the bets history's page.
        tabs.getTabAt(0)!!.select()
        idleUntil { shownPage(activity) == MyBetsPageType.History.name }
        // The view model's page type follows the tab switch as well as the shown page.
        assertEquals(MyBetsPageType.History, myBets(activity).viewModel.pageType.value)

        // The screen sits on the tab bar's my-bets tab.
        val tabbar = activity.findViewById<TabbarWidget>(R.id.tabbar)
        // The tab bar items may be added after the page appears, so the test waits for at least
        // one.
        idleUntil { views(tabbar).any { it is TabbarItemWidget } }
        // Exactly one item is selected, and its tag is MY_BETS.
        assertEquals(listOf("MY_BETS"), views(tabbar).filterIsInstance<TabbarItemWidget>().filter { it.isSelected }.map { it.tag })
    }

    @Test
    fun signedOutTheHistoryPageAsksToSignInInsteadOfAnError() {
        val activity = open(MyBetsPayload(MyBetsPageType.History))

        // Collects the text of every shown TextView in the activity window and in each showing
        // dialog, so the prompt is found wherever it is drawn.
        fun texts() = (views(activity.window.decorView) + ShadowDialog.getShownDialogs().filter { it.isShowing }
            .flatMap { views(it.window!!.decorView) }).filter { it.isShown }.filterIsInstance<TextView>().map { it.text.toString() }
        idleUntil { "Sign in to see your bets" in texts() }
        // The text list serves as the failure message. The error phrase is searched in the joined
        // text, so it is caught even inside a longer string.
        assertTrue(texts().toString(), "Sign in" in texts() && "Something went wrong" !in texts().joinToString())
    }

    @Test
    fun thePayloadsPageWinsOverThePageMyBetsWouldPick() {
        // A followed event gives the screen a reason to open on favourites, as in the first test,
        // so the payload's page has something to override.
        component.myBetsGraph().eventSubscriptionRepositoryProvider.get().addOrUpdateEventSubscription(
            EventSubscription(8, "Team C", null, null, null, EventSubscriptionType.EVENT_START, "Cup", 4, 1, LineType.LIVE),
            false,
        ).subscribeOn(Schedulers.io()).blockingAwait()
        val activity = open(MyBetsPayload(MyBetsPageType.History))

        idleUntil { shownPage(activity) != null }
        assertEquals(MyBetsPageType.History.name, shownPage(activity))
        // Index 0 is the History tab.
        assertEquals(0, activity.findViewById<TabLayout>(R.id.my_bets_page_tabs).selectedTabPosition)
    }
}
