/*
 * Drives the superexpress screen in a Robolectric activity against a StubServer whose config turns
 * the superexpress feature on or off. start loads that config, waits for the load balancer, signs
 * in and gives the session to the profile. clearPicks empties the picks kept for the open draw,
 * and open puts the container fragment from the screens manager into a bare host. idleUntil pumps
 * the main looper until a condition holds, reporting what `shown` returns on timeout. The host is
 * destroyed and the server closed after each test.
 */
package com.solrerix.app.di

import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.JsonObject
import com.meldalor.R
import com.meldalor.core.api.web.IWebRedirectHandler
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.core.uikit.widgets.problemstate.ProblemStateWidget
import com.meldalor.drawer.api.IDrawerHostView
import com.meldalor.navigation.api.screen.AppScreen
import com.meldalor.superexpress.api.domain.usecase.models.SuperexpressCarouselItemPayload
import com.meldalor.superexpress.api.ui.data.SuperexpressPayload
import com.meldalor.superexpress.impl.fon.domain.models.CompositeQuoteId
import com.meldalor.superexpress.impl.fon.domain.models.SuperexpressBetStateStreams
import com.meldalor.superexpress.impl.fon.domain.models.SuperexpressQuoteType
import com.meldalor.superexpress.impl.fon.ui.view.SuperexpressContainerFragment
import com.meldalor.superexpress.impl.fon.ui.view.SuperexpressFragment
import com.meldalor.superexpress.impl.fon.ui.widget.SuperexpressBetBottomSheet
import com.meldalor.superexpress.impl.fon.ui.widget.SuperexpressEventWidget
import com.meldalor.superexpress.impl.fon.ui.widget.SuperexpressHeaderWidget
import com.solrerix.app.AppTestRunner
import com.solrerix.app.BettingApplication
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.server.ConfigArea
import stub.server.StubServer
import stub.server.SuperexpressArea
import stub.server.accounts

/**
 * The superexpress screen as the program wires it: the activities' screen table makes the
 * container for [SuperexpressPayload], the container puts [SuperexpressFragment] on its page, and
 * [SuperexpressScreensGraph] injects both (the screen with the main host's restriction navigation)
 * and makes the screen's view model, on a session signed in at the stand-in backend with the feature on.
 */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class SuperexpressScreenTest {
    private val app = ApplicationProvider.getApplicationContext<BettingApplication>()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }
    /**
     * Balance 1000, so a 50 stake leaves 950 in the first test.
     */
    private val account = server.accounts.create("toto@example.com", "secret-1").apply { saldo = 1_000.0 }

    /**
     * A bare host like the drawer host elsewhere, also implementing IWebRedirectHandler: every URI
     * counts as web, and no redirect is handled.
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

        /**
         * Fixed view id shared by onCreate, open and superexpress.
         */
        companion object { const val CONTAINER = 0x7f0a777a }
    }

    /** Signs in (with the superexpress on or off in the config). */
    private fun start(isSuperexpressOn: Boolean) {
        // Added to the server's config before loadConfig, so the loaded config carries the flag's
        // enabled value.
        server.area<ConfigArea>().features.add("tote_v_3", JsonObject().apply { addProperty("enabled", isSuperexpressOn) })
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        assertTrue(ProcessAccess.loadBalancer(component).startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
        ProcessAccess.signIn(component, "toto@example.com", "secret-1")
        // What the controllers' coordinator does on the main host: the session's saldo to the profile.
        component.applicationGraph.profileGraph.profileConsumerProvider.get()
            .acceptSessionInfo(ProcessAccess.sessionWatcher(component).sessionInfo)
    }

    /** The picks kept on the device for the open draw (from an earlier sheet) are cleared. */
    private fun clearPicks() {
        val superexpress = component.applicationGraph.superexpressGraph
        // Keeps the draw info loading while the bet use case reads it; errors are ignored, and the
        // subscription is disposed at the end.
        val update = superexpress.superexpressUCProvider.get().updateSuperexpressInfo().subscribe({}, {})
        superexpress.betUCProvider.get().apply {
            loadOutcomes().timeout(20, TimeUnit.SECONDS).blockingAwait()
            var isLoaded = false
            // isLoaded latches true at the first Bet state and stays true after later states.
            val streams = rxStateStreams.subscribe { isLoaded = isLoaded || it is SuperexpressBetStateStreams.Bet }
            // Pumps the main looper until the Bet state has arrived, so CancelSelection acts on a
            // loaded draw.
            idleUntil { isLoaded }
            streams.dispose()
            selectCarouselItem(SuperexpressCarouselItemPayload.CancelSelection).timeout(10, TimeUnit.SECONDS).blockingAwait()
        }
        update.dispose()
    }

    /** The screen's host, destroyed after the test so that its window takes no more frames. */
    private var host: ActivityController<HostActivity>? = null

    @After
    fun stop() {
        // pause, stop and destroy run in lifecycle order. The safe calls skip all three when host
        // is null.
        host?.pause()?.stop()?.destroy()
        ProcessAccess.loadBalancer(component).stopUpdating()
        server.close()
    }

    /**
     * Describes the screen for idleUntil's failure message; tests replace it once the views they
     * watch exist.
     */
    private var shown: () -> Any? = { null }

    /**
     * Each round runs the main looper's tasks, checks done, fails once 30 s have passed, then
     * sleeps 20 ms. done is checked before the deadline, so a condition met in the last round
     * still passes.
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

    /**
     * Takes every TextView under root, including hidden ones.
     */
    private fun texts(root: View) = views(root).filterIsInstance<TextView>().map { it.text.toString() }

    private fun open(): HostActivity {
        // setup runs create, start and resume; the controller is kept in host so stop can destroy
        // the activity.
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().also { host = it }.get()
        val screen = ActivityScreens.screensManager().getScreen(SuperexpressPayload()) as AppScreen.FragmentScreen<*, *>
        activity.supportFragmentManager.beginTransaction()
            .replace(HostActivity.CONTAINER, screen.createFragment())
            .commitNow()
        return activity
    }

    /**
     * The container fragment sits in CONTAINER, and the page sits in its child manager at
     * page_container. The result is null until the page is added, but the cast to the container
     * throws if another fragment is there.
     */
    private fun superexpress(activity: HostActivity): SuperexpressFragment? =
        (activity.supportFragmentManager.findFragmentById(HostActivity.CONTAINER) as SuperexpressContainerFragment)
            .childFragmentManager.findFragmentById(R.id.page_container) as? SuperexpressFragment

    @Test
    fun theScreenShowsTheOpenDrawsGamesAndACouponPlacedFromItsSheetReachesTheBackend() {
        start(isSuperexpressOn = true)
        clearPicks()
        val activity = open()
        // Waits until the page fragment has created its view.
        idleUntil { superexpress(activity)?.view != null }
        val screen = superexpress(activity)!!
        val items = activity.findViewById<RecyclerView>(R.id.items_rv)
        // The server's open draw; its id and teams are compared with the screen.
        val draw = server.area<SuperexpressArea>().current

        // The draw's header and a row per game, the first rows with the backend's teams.
        idleUntil { items.adapter?.itemCount == 1 + SuperexpressArea.GAMES && views(items).any { it is SuperexpressEventWidget } }
        // The single header shows the draw's number.
        assertTrue(texts(views(items).filterIsInstance<SuperexpressHeaderWidget>().single()).contains("Superexpress No. ${draw.id}"))
        val firstGame = views(items).filterIsInstance<SuperexpressEventWidget>().first()
        assertTrue(texts(firstGame).toString(), texts(firstGame).any { it.contains(draw.games[0].team1) })

        // The sheet and rows read in `shown` give the picks text and each row's attachment and
        // texts when a wait times out.
        val sheet = activity.findViewById<SuperexpressBetBottomSheet>(R.id.bet_bottom_sheet_widget)
        shown = { texts(sheet) to views(items).filterIsInstance<SuperexpressEventWidget>().map { it.isAttachedToWindow to texts(it) } }
        // Zero picks, because clearPicks emptied the draw's kept picks.
        idleUntil { texts(sheet).any { it.startsWith("Events picked: 0 ") } }

        // Win 1 in the first game from its row, then in every other game: one variant.
        // (The rows were bound again for the cleared picks: the game's row is looked up anew.)
        val gameRow = views(items).filterIsInstance<SuperexpressEventWidget>().first { it.isAttachedToWindow }
        // The first clickable text in the row picks win 1 through the row's own listener; the
        // other games go through the fragment's listener below.
        views(gameRow).filterIsInstance<TextView>().first { it.hasOnClickListeners() }.performClick()
        idleUntil { texts(sheet).any { it.startsWith("Events picked: 1 ") } }
        (1 until SuperexpressArea.GAMES).forEach { game ->
            screen.onQuoteClickListener(CompositeQuoteId(game, SuperexpressQuoteType.WIN1))
            // After game index g the count is g + 1. For example, game 1 brings "Events picked: 2
            // ", because game 0 was picked from its row.
            idleUntil { texts(sheet).any { it.startsWith("Events picked: ${game + 1} ") } }
        }
        val stake = views(sheet).filterIsInstance<EditText>().single()
        // One pick in each game gives one variant, and the stake field shows only then.
        idleUntil { texts(sheet).any { it.contains("Variants: 1") } && stake.visibility == View.VISIBLE }

        stake.setText("50")
        // The first visible button labelled "Place bet"; it is enabled once the stake is accepted.
        val placeBet = views(sheet).filterIsInstance<Button>().first { it.visibility == View.VISIBLE && it.text == "Place bet" }
        idleUntil { placeBet.isEnabled }
        placeBet.performClick()

        // Waits for both the stored ticket and the sheet's confirmation.
        idleUntil { server.area<SuperexpressArea>().tickets.isNotEmpty() && texts(sheet).contains("Bet accepted") }
        val ticket = server.area<SuperexpressArea>().tickets.single()
        // The masks are home win, draw and away win, one bit per game. Win 1 everywhere sets all
        // GAMES bits: with 4 games that would be 0b1111 = 15.
        assertEquals(listOf((1 shl SuperexpressArea.GAMES) - 1, 0, 0), ticket.masks)
        // 1000 − 50 = 950.
        assertEquals(950.0, account.saldo, 1e-9)
    }

    @Test
    fun withTheSuperexpressOffTheScreenShowsTheProblemStateAndHidesTheBetSheet() {
        // No clearPicks here: with the feature off, the test checks only the problem state, the
        // single row and the hidden sheet.
        start(isSuperexpressOn = false)
        val activity = open()
        idleUntil { superexpress(activity)?.view != null }
        val items = activity.findViewById<RecyclerView>(R.id.items_rv)
        val sheet = activity.findViewById<SuperexpressBetBottomSheet>(R.id.bet_bottom_sheet_widget)
        shown = { texts(items) }

        // The problem state is the only row.
        idleUntil { views(items).any { it is ProblemStateWidget } }
        assertEquals(1, items.adapter?.itemCount)
        assertTrue(texts(items).toString(), texts(items).containsAll(listOf("Superexpress is not available", "Go to popular events")))
        // The bet sheet is hidden, not merely collapsed.
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, BottomSheetBehavior.from(sheet).state)
        // The server's log shows no GET under that path prefix, so the screen made no such request
        // with the feature off.
        assertTrue(server.log.none { it.startsWith("GET /toto/") })
    }
}
