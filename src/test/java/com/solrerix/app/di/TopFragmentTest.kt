/*
 * Drives TopFragment through the path the app uses: config is loaded, a HostActivity is built, the
 * screen for TopPayload is looked up in ActivityScreens' manager, and its fragment is committed
 * into the host container. HostActivity implements IDrawerHostView and IWebRedirectHandler with
 * fixed answers and no-op drawer calls. Tests read the list either as attached rows containing a
 * TopEventContainer or as the Epoxy adapter's model list, and act by clicking views found by id,
 * type or text. The last test also signs in, starts the load balancer's updates, and checks the
 * bet the server's BetArea recorded and the account balance.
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
import androidx.test.core.app.ApplicationProvider
import com.airbnb.epoxy.EpoxyControllerAdapter
import com.airbnb.epoxy.EpoxyRecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.meldalor.core.api.web.IWebRedirectHandler
import com.meldalor.core.sportbook.impl.fon.filter.LiveOnlyFilterWidget
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.drawer.api.IDrawerHostView
import com.meldalor.navigation.api.screen.AppScreen
import com.meldalor.top.api.ui.data.TopPayload
import com.meldalor.top.impl.fon.R
import com.meldalor.top.impl.fon.ui.data.TopSection
import com.meldalor.top.impl.fon.ui.vo.TopSectionVO
import com.meldalor.top.impl.fon.ui.holder.TopEventEpoxyModel_
import com.meldalor.top.impl.fon.ui.view.TopFragment
import com.meldalor.top.impl.fon.ui.widget.TopEventContainer
import com.solrerix.app.AppTestRunner
import com.solrerix.app.BettingApplication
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
import stub.server.BetArea
import stub.server.StubServer
import stub.server.accounts

/**
 * The top screen as the program wires it: the activities' screen table makes [TopFragment] for the
 * top payload, [TopFragmentGraph] injects it and [TopScreenGraph] makes its view model, on the
 * stand-in backend's top events.
 */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class TopFragmentTest {
    private val app = ApplicationProvider.getApplicationContext<BettingApplication>()
    private val server = StubServer().start()
    /**
     * The backend URL is set on the component as it is built, before any screen is opened.
     */
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }

    class HostActivity : AppCompatActivity(), IDrawerHostView, IWebRedirectHandler {
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate so the views built during creation use it.
            setTheme(AppTheme.FonLight.styleResId)
            super.onCreate(savedInstanceState)
            // A bare FrameLayout with CONTAINER as its id is the target of every fragment
            // transaction in these tests.
            setContentView(FrameLayout(this).apply { id = CONTAINER })
        }

        override fun openDrawer() {}
        override fun closeDrawer() {}
        override fun lockDrawer() {}
        override fun unlockDrawer() {}
        /**
         * Every URI counts as web, and this host handles no redirect itself.
         */
        override fun checkUriIsWeb(uri: Uri) = true
        override fun handleWebRedirect(uri: Uri) = false

        companion object { const val CONTAINER = 0x7f0a777b }
    }

    @After
    fun stop() = server.close()

    /**
     * idle() runs only the tasks already due and does not move the clock. Unlike a plain poll,
     * this fails after 30 s and puts the server's request log in the message.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            assertTrue("timed out; served ${server.log}", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /**
     * Includes hidden TextViews, unlike a shown-only filter, so a text can match even when it is
     * not visible.
     */
    private fun texts(root: View) = views(root).filterIsInstance<TextView>().map { it.text.toString() }

    /** The list's shown rows that are top events. */
    private fun eventRows(list: ViewGroup) =
        (0 until list.childCount).map { list.getChildAt(it) }.filter { row -> views(row).any { it is TopEventContainer } }

    /** Shows the screen the table makes for the top payload. */
    private fun open(): HostActivity {
        // Config is loaded before the fragment exists, so its view model is created against a
        // loaded config.
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // createFragment builds the fragment the way the app's navigation would for this payload.
        val screen = ActivityScreens.screensManager().getScreen(TopPayload()) as AppScreen.FragmentScreen<*, *>
        activity.supportFragmentManager.beginTransaction()
            .replace(HostActivity.CONTAINER, screen.createFragment())
            .commitNow()
        return activity
    }

    @Test
    fun theTopScreenShowsTheBackendsTopEventsAsRows() {
        val activity = open()
        assertTrue(activity.supportFragmentManager.findFragmentById(HostActivity.CONTAINER) is TopFragment)
        val list = activity.findViewById<ViewGroup>(R.id.items_recycler_view)
        idleUntil { eventRows(list).isNotEmpty() }
        val rows = eventRows(list).map { texts(it) }
        assertTrue(rows.toString(), rows.any { it.containsAll(listOf("Arsenal", "Chelsea")) })
        activity.finish()
    }

    /** The events of the fragment's list, by the models it built. */
    private fun listedEvents(list: EpoxyRecyclerView) =
        (list.adapter as? EpoxyControllerAdapter)?.copyOfModels.orEmpty()
            .filterIsInstance<TopEventEpoxyModel_>().map { it.viewObject.id }

    @Test
    fun theLiveOnlySwitchKeepsTheLiveRowsAndATappedQuoteGoesToTheBetSlip() {
        val activity = open()
        val list = activity.findViewById<EpoxyRecyclerView>(R.id.items_recycler_view)
        idleUntil { listedEvents(list).size == 4 }

        val liveOnly = activity.findViewById<LiveOnlyFilterWidget>(R.id.live_only_filter_widget)
        liveOnly.performClick()
        // After the switch, only these two events remain, in this order.
        idleUntil { listedEvents(list) == listOf(1001, 2001) }
        assertTrue(liveOnly.isSelected)
        // Its placeholder background shows over the rows and shows the state.
        assertTrue(liveOnly.background.state.contains(android.R.attr.state_selected))

        // The single bet repository is taken from the application graph, the same one the
        // fragment's quote tap updates.
        val singleBet = component.applicationGraph.betSlipGraph.singleBetRepositoryProvider.get()
        idleUntil { eventRows(list).any { texts(it).contains("Arsenal") } }
        val row = eventRows(list).first { texts(it).contains("Arsenal") }
        // The first shown clickable TextView in a row is taken to be its first quote cell.
        views(row).filterIsInstance<TextView>().first { it.hasOnClickListeners() && it.isShown }.performClick()
        idleUntil { singleBet.acceptedCouponItemsCount == 1 }
        assertEquals(1001, singleBet.acceptedCouponItems.single().lastAccepted.eventID)
        activity.finish()
    }

    @Test
    fun aTappedSectionTabListsItsEventsAndTheFirstBackPressIsHeldWithAHint() {
        val activity = open()
        val fragment = activity.supportFragmentManager.findFragmentById(HostActivity.CONTAINER) as TopFragment
        val list = activity.findViewById<EpoxyRecyclerView>(R.id.items_recycler_view)
        idleUntil { listedEvents(list).size == 4 }

        // The compilations tab, as the tab strip shows it.
        val tabs = activity.findViewById<EpoxyRecyclerView>(R.id.disciplines_recycler_view)
        // Tab positions follow the bundle's sections, so the index of the Compilations section is
        // the adapter position to scroll to and click.
        val position = fragment.viewModel.bundleVO.value!!.sections
            .indexOfFirst { (it as TopSectionVO).data is TopSection.Compilations }
        tabs.scrollToPosition(position)
        // Scrolling does not bind the holder at once; the wait lasts until the RecyclerView has
        // laid out that position.
        idleUntil { tabs.findViewHolderForAdapterPosition(position) != null }
        tabs.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // The Compilations section lists exactly these three events, in this order.
        idleUntil { listedEvents(list) == listOf(1001, 1002, 1003) }

        // Nothing to go back to: the first press stays on the screen, a second one leaves.
        assertTrue(fragment.handleBackPressed())
        // The hint is searched across all of the window's views rather than the fragment's list.
        idleUntil { texts(activity.window.decorView).contains("Press back again to exit") }
        assertFalse(fragment.handleBackPressed())
        activity.finish()
    }
    @Test
    fun withTwoQuotesInTheSlipTheCouponBarShowsUnderTheHiddenSheetAndTheCouponIsPlacedAsAnExpress() {
        // The account starts with a balance of 1000, so a stake of 10 should leave 990.
        val account = server.accounts.create("bettor@example.com", "secret-1").apply { saldo = 1_000.0 }
        val activity = open()
        // The load balancer must be ready before signIn so the sign-in request has a host to go
        // to.
        assertTrue(ProcessAccess.loadBalancer(component).startUpdatingAndAwaitReady().blockingAwait(30, TimeUnit.SECONDS))
        ProcessAccess.signIn(component, "bettor@example.com", "secret-1")
        val list = activity.findViewById<EpoxyRecyclerView>(R.id.items_recycler_view)
        idleUntil { listedEvents(list).size == 4 }
        // Finds the row by a team's text and taps the shown TextView whose text equals the quote;
        // first() throws if either is missing.
        val tapQuote = { team: String, quote: String ->
            val row = eventRows(list).first { texts(it).contains(team) }
            views(row).filterIsInstance<TextView>().first { it.isShown && it.text.toString() == quote }.performClick()
        }
        val sheet = activity.findViewById<View>(R.id.bet_bottom_sheet_widget)
        val couponBar = activity.findViewById<View>(R.id.coupon_mode_bar)
        val cart = BetSlipAccess.betSlipGraph(component).cartRepositoryProvider.get()

        // The single bet's sheet puts its quote in the cart; swiped away, it leaves the coupon bar.
        tapQuote("Liverpool", "1.50")
        // Looked up again on each call, so a view added to the sheet after this line is still
        // found.
        val addToCart = { sheet.findViewById<View>(com.meldalor.betting.impl.fon.R.id.add_to_cart_tv) }
        idleUntil { addToCart()?.isShown == true }
        (addToCart().parent as View).performClick()
        // The item's in-cart animation runs on the clock: it is moved on until the quote is in the cart.
        val end = System.currentTimeMillis() + 30_000
        // Each round advances the looper by 50 ms of virtual time; nothing fails inside the loop,
        // and the assertEquals after it reports a timeout.
        while (cart.acceptedCouponItemsCount != 1 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        assertEquals(1, cart.acceptedCouponItemsCount)
        // The sheet is hidden through its behavior, with no swipe gesture.
        BottomSheetBehavior.from(sheet).state = BottomSheetBehavior.STATE_HIDDEN
        idleUntil { couponBar.isShown }
        // With the cart open to quotes, the next tapped quote joins it.
        tapQuote("Arsenal", "2.10")
        // The second quote only counts once the cart holds two items and the coupon bar still
        // shows.
        idleUntil { cart.acceptedCouponItemsCount == 2 && couponBar.isShown }

        couponBar.performClick()
        // The button label is read from resources, so the match follows whatever text the string
        // resource holds.
        val placeBet = activity.getString(com.meldalor.R.string.action_place_bet)
        val button = { views(sheet).filterIsInstance<Button>().firstOrNull { it.isShown && it.text.toString() == placeBet } }
        idleUntil { button() != null }
        // The stake goes into the first shown EditText in the sheet.
        views(sheet).filterIsInstance<EditText>().first { it.isShown }.setText("10")
        // The stake has reached the express once its potential win (10 × 3.15) shows.
        idleUntil { texts(sheet).any { "₽31.5" in it } }
        button()!!.performClick()
        // The balance drops by the stake, 1000 − 10 = 990, once the server has accepted the bet.
        idleUntil { account.saldo == 990.0 }
        // Exactly one bet must be recorded; its coupon's item event ids are sorted before
        // comparing, so the order the items were tapped in does not matter.
        val coupon = server.area<BetArea>().bets.values.single().coupon
        assertEquals(listOf(1001, 1002), coupon.getAsJsonArray("items").map { it.asJsonObject.get("eventId").asInt }.sorted())
        assertEquals("EXPRESS", coupon.get("betType").asString)
        // Stops the load balancer's updates that this test started before the activity finishes.
        ProcessAccess.loadBalancer(component).stopUpdating()
        activity.finish()
    }
}
