/*
 * Builds the app component against a StubServer whose ConfigArea enables quick games, with the
 * native lobby, and the tote feature, then drives the tab bar and several games screens in a
 * themed host activity. start loads the config and waits for the load balancer before the activity
 * is built, and every test calls it first. The tab bar tests wire a TabbarWidget to the tabbar
 * graph's view delegate through a proxy router that records or ignores openScreen. The screen
 * tests put a fragment in the container and poll the main looper until a WebView has loaded a URL
 * or a list has rows. They then read the URL, the toolbar title and the selected tab.
 */
package com.solrerix.app.di

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import com.meldalor.R
import com.meldalor.core.api.web.IWebRedirectHandler
import com.meldalor.core.commons.async.ScopesProvider
import com.meldalor.core.commons.ui.widget.tabbar.TabbarItemWidget
import com.meldalor.core.commons.ui.widget.tabbar.TabbarWidget
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.core.impl.fon.web.ui.view.MeldalorJavascriptInterface
import com.meldalor.drawer.api.IDrawerHostView
import com.meldalor.feature.quickgames.impl.nativelobbyui.view.QuickGamesNativeLobbyFragment
import com.meldalor.feature.quickgames.impl.ui.view.QuickGamesFragment
import com.meldalor.quickgames.api.ui.data.QuickGamesPayload
import com.meldalor.feature.tabbar.api.ui.ITabbarViewDelegate
import com.meldalor.history.commons.domain.manager.HistoryManager
import com.meldalor.navigation.api.IRouter
import com.meldalor.navigation.api.screen.AppScreen
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.quickgames.api.ui.data.QuickGamesNativeLobbyPayload
import com.meldalor.top.api.ui.data.TopPayload
import com.meldalor.tournaments.api.ui.data.WebTournamentsPayload
import com.meldalor.tournaments.impl.ui.view.WebTournamentsFragment
import com.meldalor.webgames.api.ui.data.WebGamesPayload
import com.meldalor.webgames.api.ui.data.WebGamesType
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.solrerix.app.AppTestRunner
import org.robolectric.Shadows.shadowOf
import stub.server.ConfigArea
import stub.server.ContentArea
import stub.server.HistoryArea
import stub.server.StubServer
import stub.server.TicketsArea
import stub.server.accounts

/**
 * The tab bar of the betting screens and the games screens on it (the web games' from the activities'
 * screen table), as the app's component wires them ([TabbarGraph], [GamesScreensGraph] over
 * [WebGraph] and [GamesGraph]) on the stand-in backend, whose config enables the casino, the quick
 * games' native lobby and the superexpress; the tabs' markers follow the side menu's unread counters.
 */
@RunWith(AppTestRunner::class)
class GamesScreensTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()

    /**
     * The features are written into the server's config when the test object is built, before any
     * test calls start() and loads that config.
     */
    init {
        server.area<ConfigArea>().features.apply {
            // quick_games gets both enabled and native_lobby_enabled; the first tab-bar test
            // expects a QUICK_GAMES tab that opens the native lobby payload.
            add("quick_games", JsonObject().apply {
                addProperty("enabled", true)
                addProperty("native_lobby_enabled", true)
            })
            // Enabling tote_v_3 is what the tab bar needs to show the SUPEREXPRESS tab among its
            // seven.
            add("tote_v_3", JsonObject().apply { addProperty("enabled", true) })
        }
    }

    private val component = BettingAppComponent.of(context).apply {
        backendSettings().backendUrl = server.baseUrl.toHttpUrl()
    }

    @After
    fun stop() = server.close()

    class HostActivity : AppCompatActivity(), IDrawerHostView, IWebRedirectHandler {
        // Counts openDrawer calls; the profile tab is expected to raise it to exactly 1.
        var drawerOpened = 0

        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(AppTheme.FonLight.styleResId)
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = CONTAINER })
        }

        override fun openDrawer() { drawerOpened++ }
        override fun closeDrawer() {}
        override fun lockDrawer() {}
        override fun unlockDrawer() {}
        override fun checkUriIsWeb(uri: Uri) = true
        override fun handleWebRedirect(uri: Uri) = false

        // A fixed id lets the tests name the container in replace() and find it with findViewById.
        companion object { const val CONTAINER = 0x7f0a7778 }
    }

    /**
     * The config has to load before the balancer starts, and both before the activity is created;
     * each fails the test after 20 s and 10 s.
     */
    private fun start(): HostActivity {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        assertTrue(component.applicationGraph.loadBalancerHolderProvider.get()
            .startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
        return Robolectric.buildActivity(HostActivity::class.java).setup().get()
    }

    /** Runs the main looper until [done] holds (the data comes from the backend on other threads). */
    private fun idleUntil(done: () -> Boolean) {
        // Each turn runs one idle() pass and then checks done(), sleeping 20 ms in between; it
        // fails with "timed out" once 15 s of wall time pass.
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    /**
     * Pre-order list of root and all descendants; a leaf view gives a one-element list.
     */
    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /**
     * Every TabbarItemWidget under the bar, in view order; the tests read each item's tag as the
     * tab name.
     */
    private fun tabs(widget: TabbarWidget) = views(widget).filterIsInstance<TabbarItemWidget>()

    @Test
    fun theTabBarOffersTheBettingScreensAndOpensThePressedOne() {
        val activity = start()
        // The widget is added to the host's container, so it is attached to the activity's window
        // before setUp binds it.
        val widget = TabbarWidget(activity).also { activity.findViewById<FrameLayout>(HostActivity.CONTAINER).addView(it) }
        val opened = mutableListOf<BaseScreenPayload>()
        // A dynamic proxy implements IRouter: each openScreen call adds its first argument to
        // opened, and every call returns null.
        val router = Proxy.newProxyInstance(IRouter::class.java.classLoader, arrayOf(IRouter::class.java)) { _, method, args ->
            if (method.name == "openScreen") opened += args[0] as BaseScreenPayload
            null
        } as IRouter
        // Raised by the last lambda passed to setUp, which is run when the already-current tab is
        // pressed.
        var samePage = 0
        val tabbar = component.tabbarGraph()
        // SPORT is passed as the current tab, which is why it is the only selected tab in the
        // check below.
        tabbar.tabbarViewDelegateProvider.get().setUp(
            widget, router, activity, ITabbarViewDelegate.Tab.SPORT, activity, tabbar.tabbarVMDelegateProvider.get(),
        ) { samePage++ }

        // The casino tab joins once the web games give the casino's address.
        idleUntil { tabs(widget).size == 7 }
        // All seven tabs must be present, CASINO included, before the list is taken.
        val tabs = tabs(widget)
        // The bar's fixed order puts CASINO fourth and PROFILE last, so tabs[3] is the casino and
        // tabs[6] the profile.
        assertEquals(listOf("TOP", "SPORT", "MY_BETS", "CASINO", "QUICK_GAMES", "SUPEREXPRESS", "PROFILE"), tabs.map { it.tag })
        assertEquals(listOf("SPORT"), tabs.filter { it.isSelected }.map { it.tag })
        // tabs[4] is QUICK_GAMES; its single TextView holds the label shown on the bar.
        assertEquals("Quick games", views(tabs[4]).filterIsInstance<TextView>().single().text.toString())

        // The screen's own tab does not open it again; the others open their screens, the profile the side menu.
        tabs[1].performClick()
        // Pressing SPORT, the current tab, only runs the same-page callback.
        assertEquals(1, samePage)
        // The router saw no openScreen call for the current tab.
        assertEquals(emptyList<BaseScreenPayload>(), opened)
        // TOP, CASINO and QUICK_GAMES each give one openScreen call in click order, so opened[0],
        // [1] and [2] line up with them.
        tabs[0].performClick()
        tabs[3].performClick()
        tabs[4].performClick()
        assertTrue(opened[0] is TopPayload)
        assertEquals(WebGamesPayload.ByType(WebGamesType.CASINO, null), opened[1])
        // The quick games tab opens the native lobby payload for "lobby", matching
        // native_lobby_enabled in the config.
        assertEquals(QuickGamesNativeLobbyPayload("lobby"), opened[2])
        // PROFILE opens the drawer instead of a screen.
        tabs[6].performClick()
        // The drawer count rises to 1 while opened stays at three entries.
        assertEquals(1, activity.drawerOpened)
        assertEquals(3, opened.size)
    }

    /** Shows the screen the activities' table makes for [payload]. */
    private fun open(activity: HostActivity, payload: BaseScreenPayload) {
        val screen = ActivityScreens.screensManager().getScreen(payload) as AppScreen.FragmentScreen<*, *>
        activity.supportFragmentManager.beginTransaction().replace(HostActivity.CONTAINER, screen.createFragment()).commitNow()
    }

    @Test
    fun theProfileTabIsMarkedForATicketsUnreadAnswerAndMyBetsForACouponSettledSincePlaced() {
        val activity = start()
        // Creates a fresh account on the server and signs it in, so the ticket and history calls
        // are made for that client.
        val account = server.accounts.create("marks@example.com", "pw-3")
        ProcessAccess.signIn(component, "marks@example.com", "pw-3")
        // The operator answers a ticket; the side menu's start counts the unread answers.
        val tickets = server.area<TicketsArea>()
        // Adds a ticket for the client stamped with the current time; the answer below makes it
        // count as unread.
        tickets.tickets(account.clientId).add(TicketsArea.Ticket("tk-1", "t-deposit", System.currentTimeMillis()))
        tickets.answer(account.clientId, "tk-1", "It has arrived")
        // blockingAwait brings the unread ticket count up to date before the tab bar is set up.
        component.applicationGraph.ticketsGraph.unreadTicketsCountUCProvider.get().updateUnreadTicketsCountStream().blockingAwait()
        // A coupon placed from this device is settled; the history is polled from the app's start.
        val history = server.area<HistoryArea>()
        val coupon = history.place(account.clientId, "single", 10_000, listOf(HistoryArea.Bet(101, "Team A - Team B", "1", 2.5)))
        val repository = component.historyGraph().historyRepositoryProvider.get()
        // addHistoryCoupon runs on the io scheduler and is awaited, so the repository call leaves
        // the test thread. The coupon is registered as placed from this device before it is
        // settled.
        Completable.fromAction { repository.addHistoryCoupon(coupon.regId) }.subscribeOn(Schedulers.io()).blockingAwait()
        // Settling after registration makes the coupon one whose result changed since it was
        // placed.
        history.settle(account.clientId, coupon.regId, "win")
        // The cast exposes start and stop, which the provider's declared type is not relied on
        // for.
        val manager = component.historyGraph().historyManagerProvider.get() as HistoryManager
        // Starts the history polling that picks up the settlement; manager.stop() at the end ends
        // it.
        manager.start()

        val widget = TabbarWidget(activity).also { activity.findViewById<FrameLayout>(HostActivity.CONTAINER).addView(it) }
        val router = Proxy.newProxyInstance(IRouter::class.java.classLoader, arrayOf(IRouter::class.java)) { _, _, _ -> null } as IRouter
        val tabbar = component.tabbarGraph()
        // TOP is the current tab here, so neither marked tab is the selected one.
        tabbar.tabbarViewDelegateProvider.get().setUp(
            widget, router, activity, ITabbarViewDelegate.Tab.TOP, activity, tabbar.tabbarVMDelegateProvider.get(),
        ) {}

        // Tags of the tabs whose marker view is visible, in bar order.
        fun marked() = tabs(widget).filter { it.findViewById<View>(R.id.tabbar_item_marker).visibility == View.VISIBLE }.map { it.tag }
        // Both marks come from separate sources (tickets and history), so the wait continues until
        // the two have arrived.
        idleUntil { marked() == listOf("MY_BETS", "PROFILE") }
        assertEquals(listOf("MY_BETS", "PROFILE"), marked())
        manager.stop()
    }

    @Test
    fun theCasinoPageOpensTheConfiguredCasinoUnderTheTabBar() {
        val activity = start()
        // Opens the casino through the screens manager, as the casino tab's payload would.
        open(activity, WebGamesPayload.ByType(WebGamesType.CASINO, null))

        val webView = activity.findViewById<WebView>(R.id.f_web_view)
        // Polls until the fragment has asked the WebView to load a URL.
        idleUntil { shadowOf(webView).lastLoadedUrl != null }
        val url = Uri.parse(shadowOf(webView).lastLoadedUrl)
        // The casino page is expected on the configured backend's host, under /casino/.
        assertEquals(server.baseUrl.toHttpUrl().host, url.host)
        assertEquals("/casino/", url.path)
        // single() requires exactly one Toolbar in the whole window, and its title must be the
        // casino's.
        assertEquals("Casino", views(activity.window.decorView).filterIsInstance<Toolbar>().single().title)

        // The config enables the casino, so the page keeps the tab bar with the casino tab active.
        val widget = activity.findViewById<TabbarWidget>(R.id.tabbar)
        // The page keeps its tab bar visible.
        assertEquals(View.VISIBLE, widget.visibility)
        // Waits for the CASINO tab, which joins only once the casino's address is known.
        idleUntil { tabs(widget).any { it.tag == "CASINO" } }
        assertEquals(listOf("CASINO"), tabs(widget).filter { it.isSelected }.map { it.tag })
    }

    @Test
    fun aSideMenuGameOpensTheCmsPageOfItsAlias() {
        // Adds a Content.Menu entry with alias slots, a caption and a url in the casinoMenu
        // category; the page is expected to load that url and use the caption as its title.
        server.area<ContentArea>().put("Content.Menu", "slots", mapOf("caption" to "Slots", "url" to "/slots"), category = "casinoMenu")
        val activity = start()
        open(activity, WebGamesPayload.ByAlias("slots"))

        val webView = activity.findViewById<WebView>(R.id.f_web_view)
        idleUntil { shadowOf(webView).lastLoadedUrl != null }
        assertEquals("/slots", Uri.parse(shadowOf(webView).lastLoadedUrl).path)
        assertEquals("Slots", views(activity.window.decorView).filterIsInstance<Toolbar>().single().title)
    }

    @Test
    fun theQuickGamesLobbyListsTheCmsGamesAndOpensThePressedOne() {
        val content = server.area<ContentArea>()
        // Two products with sortOrder 1.0 and 2.0, of which only crash is flagged new; the grid is
        // expected in sortOrder, Crash then Dice.
        content.put("Content.QuickGames.Product", "crash", mapOf("caption" to "Crash", "provider" to "1", "sortOrder" to 1.0, "isNew" to true))
        content.put("Content.QuickGames.Product", "dice", mapOf("caption" to "Dice", "provider" to "1", "sortOrder" to 2.0))
        val activity = start()
        activity.supportFragmentManager.beginTransaction()
            .replace(HostActivity.CONTAINER, QuickGamesNativeLobbyFragment.instantiate(QuickGamesNativeLobbyPayload("lobby")))
            .commitNow()

        val list = activity.findViewById<RecyclerView>(R.id.quick_games_rv)
        // childCount counts attached rows, so this also waits for the RecyclerView to lay them
        // out.
        idleUntil { list.childCount == 2 }
        assertEquals(listOf("Crash", "Dice"), (0 until 2).map {
            list.getChildAt(it).findViewById<TextView>(R.id.quick_game_caption).text.toString()
        })
        // The new label shows on the first row, the product flagged isNew.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById<View>(R.id.is_new_label).visibility)

        // Pressing a game opens its page from the game server in place of the grid, under the game's title.
        list.getChildAt(0).performClick()
        // The game page loads into the fragment's WebView, found by the same id as the other web
        // pages.
        val webView = activity.findViewById<WebView>(R.id.f_web_view)
        idleUntil { shadowOf(webView).lastLoadedUrl != null }
        val game = Uri.parse(shadowOf(webView).lastLoadedUrl)
        // The game comes from the host games.example rather than the backend, on a path that
        // carries the product alias crash.
        assertEquals("games.example", game.host)
        assertEquals("/crash/play", game.path)
        assertEquals(View.VISIBLE, webView.visibility)
        // The grid is hidden while the game is shown.
        assertEquals(View.GONE, list.visibility)
        assertEquals("Crash", views(activity.window.decorView).filterIsInstance<Toolbar>().single().title)
        // The game's own tab bar is visible under the game.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.game_tabbar).visibility)
    }

    @Test
    fun theQuickGamesWebLobbyOpensTheGameServersLobbyOverTheTabBar() {
        val activity = start()
        // The web lobby fragment, not the native one, is given the same "lobby" value.
        activity.supportFragmentManager.beginTransaction()
            .replace(HostActivity.CONTAINER, QuickGamesFragment.instantiate(QuickGamesPayload("lobby")))
            .commitNow()

        val webView = activity.findViewById<WebView>(R.id.f_web_view)
        idleUntil { shadowOf(webView).lastLoadedUrl != null }
        val lobby = Uri.parse(shadowOf(webView).lastLoadedUrl)
        // Both lobbies load from games.example; here the path is /lobby.
        assertEquals("games.example", lobby.host)
        assertEquals("/lobby", lobby.path)

        // The tab bar is built in code under the page, on the quick games tab.
        val widget = views(activity.findViewById(R.id.tabbar_container)).filterIsInstance<TabbarWidget>().single()
        // The bar's items are added after the page starts, so the wait requires at least one.
        idleUntil { tabs(widget).isNotEmpty() }
        assertEquals(listOf("QUICK_GAMES"), tabs(widget).filter { it.isSelected }.map { it.tag })
    }

    @Test
    fun aGameTheServerCannotOpenShowsItIsNotAvailableAndGoesBackToTheLobby() {
        // The only product is roulette, and the click on its row is expected to end in the problem
        // state.
        server.area<ContentArea>().put("Content.QuickGames.Product", "roulette", mapOf("caption" to "Roulette", "provider" to "1", "sortOrder" to 1.0))
        val activity = start()
        activity.supportFragmentManager.beginTransaction()
            .replace(HostActivity.CONTAINER, QuickGamesNativeLobbyFragment.instantiate(QuickGamesNativeLobbyPayload("lobby")))
            .commitNow()
        val list = activity.findViewById<RecyclerView>(R.id.quick_games_rv)
        idleUntil { list.childCount == 1 }

        // The game server answers a logic error for a product it does not know.
        list.getChildAt(0).performClick()
        // The problem state container is part of the lobby's layout and starts out not visible.
        val problem = activity.findViewById<View>(R.id.problem_state_container)
        idleUntil { problem.visibility == View.VISIBLE }
        // Only visible TextViews count; the list doubles as the assertion message, so a failure
        // shows what was on screen.
        val texts = views(problem).filterIsInstance<TextView>().filter { it.visibility == View.VISIBLE }.map { it.text.toString() }
        assertTrue(texts.toString(), texts.contains(context.getString(R.string.quick_games_lobby_game_is_not_available)))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.problem_state_icon).visibility)
        assertEquals(View.GONE, list.visibility)

        // Its button leads back to the lobby's grid.
        views(problem).filterIsInstance<TextView>()
            .single { it.text.toString() == context.getString(R.string.quick_games_lobby_back_to_lobby) }.performClick()
        // A single idle pass runs the click's posted work before the visibility checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(View.GONE, problem.visibility)
        // Going back also restores the toolbar title to the quick games tab's title string.
        assertEquals(context.getString(R.string.tabbar_item_quick_games_title_2),
            views(activity.window.decorView).filterIsInstance<Toolbar>().single().title)
    }

    @Test
    fun theTournamentsPageOpensItsAddressForTheAppUnderTheProfileTab() {
        val activity = start()
        // Opens the tournaments list address with no info URL.
        activity.supportFragmentManager.beginTransaction()
            .replace(HostActivity.CONTAINER, WebTournamentsFragment.instantiate(
                WebTournamentsPayload("https://tournaments.example/list", infoUrl = null)))
            .commitNow()

        val webView = activity.findViewById<WebView>(R.id.f_web_view)
        idleUntil { shadowOf(webView).lastLoadedUrl != null }
        val page = Uri.parse(shadowOf(webView).lastLoadedUrl)
        assertEquals("/list", page.path)
        // The page URL gets a lang parameter equal to the language of the JVM's default locale,
        // and theme=light.
        assertEquals(java.util.Locale.getDefault().language, page.getQueryParameter("lang"))
        assertEquals("light", page.getQueryParameter("theme"))
        // No clientId parameter is added in this test, which signs nobody in.
        assertEquals(null, page.getQueryParameter("clientId"))

        val widget = activity.findViewById<TabbarWidget>(R.id.tabbar)
        idleUntil { tabs(widget).isNotEmpty() }
        // The tournaments page selects the PROFILE tab.
        assertEquals(listOf("PROFILE"), tabs(widget).filter { it.isSelected }.map { it.tag })
    }

    @Test
    fun theTournamentsPageDropsAMessageItCannotRead() {
        val activity = start()
        activity.supportFragmentManager.beginTransaction()
            .replace(HostActivity.CONTAINER, WebTournamentsFragment.instantiate(
                WebTournamentsPayload("https://tournaments.example/list", infoUrl = null)))
            .commitNow()

        // The fragment registers a JavaScript interface named "android" on the WebView;
        // Robolectric's shadow returns it so the bridge can be called from the test.
        val bridge = shadowOf(activity.findViewById<WebView>(R.id.f_web_view)).getJavascriptInterface("android") as MeldalorJavascriptInterface
        // A truncated JSON object and an empty string; the test passes as long as neither call
        // throws.
        bridge.webToApplicationMessage("{\"type\":")
        bridge.webToApplicationMessage("")
    }
}
