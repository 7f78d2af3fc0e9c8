/*
 * Covers search at two levels on a component whose backend is a fresh StubServer with the config
 * loaded. The view-model tests build SearchViewModel for a ComponentActivity launched with a
 * SearchPayload and drive it directly: they run queries, pick targets, toggle tournaments and the
 * live filter, select quotes and events, and poll the main looper until resultsState shows the
 * expected items. The last test goes through the UI instead. It binds a primary navigator on a
 * bare host activity, opens the search screen through the router, types into the query field and
 * taps rows in the view tree.
 */
package com.solrerix.app.di

import android.app.Application
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.textfield.TextInputEditText
import com.meldalor.core.api.web.IWebRedirectHandler
import com.meldalor.drawer.api.IDrawerHostView
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.navigation.api.INavigable
import com.meldalor.navigation.api.INavigationHost
import com.meldalor.navigation.api.NavigatorTransactionListener
import com.meldalor.navigation.api.RoleBoundNavigator
import com.meldalor.navigation.api.screen.properties.ScreenFrameSpec
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.navigation.commons.cicerone.SimpleCiceroneNavigator
import com.meldalor.search.impl.fon.ui.holder.EventWidget
import com.meldalor.search.impl.fon.ui.view.SearchFragment
import com.solrerix.app.BettingApplication
import org.robolectric.annotation.Config
import android.content.Intent
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.meldalor.betting.api.domain.data.BetState
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.quote.domain.Quote
import com.meldalor.core.sportbook.api.quote.domain.QuoteWidgetState
import com.meldalor.core.sportbook.commons.ui.vo.quotegroup.QuoteGroupVO
import com.meldalor.core.sportbook.commons.ui.vo.quotegroup.SingleTitleQuoteGroupVO
import com.meldalor.event.api.ui.data.EventPayload
import com.meldalor.search.api.ui.payload.SearchPayload
import com.meldalor.search.impl.fon.ui.holder.EventVO
import com.meldalor.search.impl.fon.ui.holder.PlainHeaderVO
import com.meldalor.search.impl.fon.ui.holder.RecentQueryVO
import com.meldalor.search.impl.fon.ui.holder.SearchTargetVO
import com.meldalor.search.impl.fon.ui.holder.TournamentVO
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.ui.viewholder.EmptySearchVO
import com.meldalor.search.impl.fon.ui.viewmodel.SearchViewModel
import com.solrerix.app.AppTestRunner
import java.time.Duration
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer

/**
 * The search screen's view model as [SearchScreenGraph] makes it, on the stand-in backend: a
 * query finds the line's events with their quotes, a quote goes into the bet slip, the query is
 * kept among the recent ones and an event opens its page; on the screen, a query that finds
 * nothing shows so with the recent queries, which search again when tapped.
 */
@RunWith(AppTestRunner::class)
class SearchScreenTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }

    @Before
    fun setUp() {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
    }

    @After
    fun stop() = server.close()

    private fun idleUntil(condition: () -> Boolean) {
        // The same polling as elsewhere, with 15 seconds instead of 10 before it gives up quietly.
        val until = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    /**
     * Empty while no results state has been posted.
     */
    private fun SearchViewModel.items() = resultsState.value?.items.orEmpty()

    /**
     * The payload goes in as the intent extra "payload". ComponentActivity's default creation
     * extras include the intent extras, so the payload reaches the view model through them.
     */
    private fun viewModel(): Pair<ComponentActivity, SearchViewModel> {
        val intent = Intent(app, ComponentActivity::class.java).putExtra("payload", SearchPayload())
        val activity = Robolectric.buildActivity(ComponentActivity::class.java, intent).setup().get()
        // The component's factory is layered over the activity's default factory through over and
        // creates the view model.
        return activity to ViewModelProvider(activity.viewModelStore,
            component.viewModelFactory().over(activity.defaultViewModelProviderFactory),
            activity.defaultViewModelCreationExtras)[SearchViewModel::class.java]
    }

    @Test
    fun `found tournaments open with the first expanded, and the live filter leaves an upcoming-only query empty`() {
        val (activity, viewModel) = viewModel()
        viewModel.search("league", false)
        // The search targets arrive first, and Tournaments is chosen only after they are there.
        idleUntil { viewModel.resultsState.value?.targets.orEmpty().isNotEmpty() }
        viewModel.selectSearchTarget(SearchTargetVO.SearchTarget.Tournaments)
        // Waits until exactly one tournament is listed and it is expanded.
        idleUntil { viewModel.items().filterIsInstance<TournamentVO>().singleOrNull()?.isExpanded == true }
        assertEquals(101, viewModel.items().filterIsInstance<TournamentVO>().single().competitionId)
        // Expanded tournament 101 lists events 1001 and 1002 in that order.
        assertEquals(listOf(1001, 1002), viewModel.items().filterIsInstance<EventVO>().map { it.eventId })
        // A tap on the tournament closes it.
        viewModel.toggleTournament(101)
        // Waits until no event rows remain, then checks that the tournament itself is still listed
        // but collapsed.
        idleUntil { viewModel.items().none { it is EventVO } }
        assertEquals(false, viewModel.items().filterIsInstance<TournamentVO>().single().isExpanded)

        viewModel.search("everton", false)
        // This query finds event 1002 alone; with the live filter on, a problem state replaces it
        // and no events remain, so 1002 is not live.
        idleUntil { viewModel.items().filterIsInstance<EventVO>().map { it.eventId } == listOf(1002) }
        viewModel.toggleLiveOnly()
        idleUntil { viewModel.items().any { it is ProblemStateVO } }
        assertTrue(viewModel.items().none { it is EventVO })
        // The filter is switched off again before the activity finishes.
        viewModel.toggleLiveOnly()
        activity.finish()
    }

    @Test
    fun `a query finds its event with quotes, a quote goes to the bet slip, the query is kept and the event opens`() {
        val (activity, viewModel) = viewModel()
        viewModel.search("chelsea", false)
        idleUntil { viewModel.items().any { it is EventVO } }
        val event = viewModel.items().filterIsInstance<EventVO>().single()
        assertEquals(1001 to LineType.LIVE, event.eventId to event.lineType)
        // The server's log keeps one line per request, starting with the method and path.
        assertTrue(server.log.any { it.startsWith("GET /line/mobile/search") })

        // The event's quote row; its first quote goes to the bet slip.
        val row = viewModel.items().filterIsInstance<QuoteGroupVO>().single()
        // The row's first quote group is expected to have a single title, and its first cell to be
        // in the Normal state with a quote.
        val cells = (row.quoteGroups.first() as SingleTitleQuoteGroupVO).quoteGroupState.quotes
        val quote = (cells.first() as QuoteWidgetState.Normal<Quote>).payload!!
        // Through the screen's own bet slip, which has run since the screen opened; the quote lands in the shared single bet.
        viewModel.selectQuote(quote)
        // The single-bet repository shared through the betSlipGraph, where the selected quote is
        // expected to land.
        val singleBet = component.applicationGraph.betSlipGraph.singleBetRepositoryProvider.get()
        idleUntil { viewModel.currentState.value == BetState.Single }
        // The only coupon item; its last accepted entry holds the event id and the quote id.
        val single = singleBet.acceptedCouponItems.single().lastAccepted
        assertEquals(1001 to quote.id, single.eventID to single.quoteID)

        // An event tapped opens its page; a cleared query shows the recent queries, this one first.
        viewModel.selectEvent(event.eventId, event.prefetchInfo, event.lineType)
        // Selecting an event posts a redirect payload instead of navigating; it is expected to be
        // an EventPayload for 1001.
        idleUntil { viewModel.redirectPayload.value != null }
        assertEquals(1001, (viewModel.redirectPayload.value as EventPayload).eventId)
        // An empty query shows the recent queries under a plain header, newest first.
        viewModel.search("", false)
        idleUntil { viewModel.items().any { it is RecentQueryVO } }
        assertTrue(viewModel.items().first() is PlainHeaderVO)
        assertEquals("chelsea", viewModel.items().filterIsInstance<RecentQueryVO>().first().query[app])
        activity.finish()
    }

    @Test
    fun `a typed query that finds nothing is kept among the recent ones`() {
        val (activity, viewModel) = viewModel()
        // The query finds nothing, shown as EmptySearchVO.
        viewModel.search("zzqx", false)
        idleUntil { viewModel.items().any { it is EmptySearchVO } }
        viewModel.search("", false)
        idleUntil { viewModel.items().any { it is RecentQueryVO } }
        // Equality with a one-element list, so the recent list holds only this query.
        assertEquals(listOf("zzqx"), viewModel.items().filterIsInstance<RecentQueryVO>().map { it.query[app] })
        activity.finish()
    }

    /**
     * A minimal host for screens that expect drawer and web-redirect support: the drawer calls do
     * nothing, every Uri counts as web and no redirect is handled.
     */
    class HostActivity : AppCompatActivity(), IDrawerHostView, IWebRedirectHandler {
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate so that views the screen inflates are styled
            // with it.
            setTheme(AppTheme.FonLight.styleResId)
            super.onCreate(savedInstanceState)
            // The whole content is one FrameLayout, which serves as the container the navigator
            // puts screens into.
            setContentView(FrameLayout(this).apply { id = SCREEN })
        }

        override fun openDrawer() {}
        override fun closeDrawer() {}
        override fun lockDrawer() {}
        override fun unlockDrawer() {}
        override fun checkUriIsWeb(uri: Uri) = true
        override fun handleWebRedirect(uri: Uri) = false

        companion object { const val SCREEN = 0x7f0a7795 }
    }

    /** The host's primary navigation, bound the way the main host binds its navigator. */
    private class PrimaryHost(override val navigable: INavigable, override val navigator: RoleBoundNavigator) : INavigationHost {
        override val navigationRole: ScreenRole = ScreenRole.Primary()
        override val transactionListener: NavigatorTransactionListener? = null
        override val screenFrameSpec = ScreenFrameSpec()
    }

    /**
     * Flattens the view tree depth first, parent before children, so first() finds the topmost
     * match in layout order.
     */
    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    @Test
    @Config(application = BettingApplication::class)
    fun `the router opens the search screen, a typed query lists its event, one that finds nothing the recent queries, and a quote goes to the bet slip`() {
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // The activity graph is built for this host, and the router it provides drives the
        // navigator bound below.
        val graph = ActivityGraph.of(host)
        PrimaryHost(graph.navigableProvider().get(), SimpleCiceroneNavigator(host, host.supportFragmentManager, HostActivity.SCREEN, {}, false))
            .apply { bindNavigator(); setNavigator() }
        graph.routerProvider().get().openScreen(SearchPayload())
        // Waits until a SearchFragment exists and has created its view, since the typing below
        // needs its field.
        idleUntil { host.supportFragmentManager.fragments.any { it is SearchFragment && it.view != null } }
        assertTrue(host.supportFragmentManager.fragments.any { it is SearchFragment })

        // Typing into the screen's only TextInputEditText starts the search; no submit is needed.
        views(host.window.decorView).filterIsInstance<TextInputEditText>().single().setText("chelsea")
        fun rows() = views(host.window.decorView).filterIsInstance<EventWidget>()
        idleUntil { rows().isNotEmpty() }
        assertTrue(views(rows().first()).filterIsInstance<TextView>().any { it.text.toString() == "Chelsea" })

        // A query that finds nothing says so over the recent queries; a recent query tapped is searched again.
        views(host.window.decorView).filterIsInstance<TextInputEditText>().single().setText("zzqx")
        fun texts() = views(host.window.decorView).filterIsInstance<TextView>().map { it.text.toString() }
        // Waits for both the empty-result message and the recent query "chelsea", which the screen
        // shows together.
        idleUntil { "Nothing found" in texts() && "chelsea" in texts() }
        assertTrue(rows().isEmpty())
        assertTrue("Recent searches" in texts())
        // Taps the first TextView reading "chelsea" in layout order, which is expected to be the
        // recent query.
        views(host.window.decorView).filterIsInstance<TextView>().first { it.text.toString() == "chelsea" }.performClick()
        idleUntil { rows().isNotEmpty() }
        // After the tap, the query field is filled with the recent query and its results are back.
        assertEquals("chelsea", views(host.window.decorView).filterIsInstance<TextInputEditText>().single().text.toString())
        // A quote of its row goes into the bet slip, whose sheet (with no bonus restriction) opens over the screen.
        fun textViews() = views(host.window.decorView).filterIsInstance<TextView>()
        // The first clickable TextView whose text parses as a number is taken to be a quote cell.
        textViews().first { it.hasOnClickListeners() && it.text.toString().toDoubleOrNull() != null }.performClick()
        // The bet slip sheet is recognised by its "Add to coupon" text.
        idleUntil { textViews().any { it.text.toString() == "Add to coupon" } }
        host.finish()
    }
}
