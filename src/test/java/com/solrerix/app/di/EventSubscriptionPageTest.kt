/*
 * Checks the favourites page of My bets against a local StubServer: its EventSubscriptionViewModel
 * from the component's factory, and the whole page as My bets opens it. follow() stores a
 * subscription through the subscription use case before the view model or page exists; viewModel()
 * then starts the backend and creates the view model in a Robolectric activity. idleUntil runs the
 * main looper until the view model's items hold the expected rows and fails on timeout. The last
 * test puts the My bets screen into HostActivity's container and looks for the event's row widget
 * in the view tree.
 */
package com.solrerix.app.di

import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.api.data.EventSubscriptionType
import com.meldalor.core.api.domain.quote.QuoteState
import com.meldalor.core.api.web.IWebRedirectHandler
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.quote.domain.Quote
import com.meldalor.core.sportbook.api.quote.domain.QuoteWidgetState
import com.meldalor.core.sportbook.commons.ui.vo.quotegroup.QuoteGroupVO
import com.meldalor.core.sportbook.commons.ui.vo.quotegroup.SingleTitleQuoteGroupVO
import com.meldalor.core.uikit.widgets.problemstate.ProblemStateVO
import com.meldalor.drawer.api.IDrawerHostView
import com.meldalor.mybets.api.ui.data.MyBetsPageType
import com.meldalor.mybets.api.ui.data.MyBetsPayload
import com.meldalor.navigation.api.screen.AppScreen
import com.meldalor.subscription.api.domain.data.EventSubscription
import com.meldalor.subscription.commons.ui.vo.EventSubscriptionEventVO
import com.meldalor.subscription.commons.ui.vo.EventSubscriptionFinishedEventVO
import com.meldalor.subscription.impl.ui.data.EventSubscriptionProblemStateAction
import com.meldalor.subscription.impl.ui.view.EventSubscriptionFragment
import com.meldalor.subscription.impl.ui.viewmodel.EventSubscriptionViewModel
import com.meldalor.subscription.impl.ui.widget.EventSubscriptionEventWidget
import com.solrerix.app.AppTestRunner
import com.solrerix.app.BettingApplication
import io.reactivex.schedulers.Schedulers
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
import com.meldalor.subscription.impl.R
import stub.server.StubServer
import stub.server.accounts
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.CopyOnWriteArrayList

/**
 * My bets' favourites page's view model as [EventSubscriptionGraph] registers it, on the stand-in
 * backend's line: a followed event in the line gets its row, one no longer in it a finished row;
 * and the page itself as My bets opens it ([MyBetsGraph.pageFactory]).
 */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class EventSubscriptionPageTest {
    private val app = ApplicationProvider.getApplicationContext<BettingApplication>()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }

    /**
     * Set only after the load balancer is ready; stop() stops updating only then.
     */
    private var started = false

    @After
    fun stop() {
        if (started) ProcessAccess.loadBalancer(component).stopUpdating()
        server.close()
    }

    private fun startBackend() {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        assertTrue(ProcessAccess.loadBalancer(component).startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
        started = true
    }

    /**
     * Starts the backend itself, so tests that call it must not call startBackend first.
     */
    private fun viewModel(): EventSubscriptionViewModel {
        startBackend()
        // A plain ComponentActivity is enough here: this view model needs no payload.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        return ViewModelProvider(activity.viewModelStore,
            component.viewModelFactory().over(activity.defaultViewModelProviderFactory),
            activity.defaultViewModelCreationExtras)[EventSubscriptionViewModel::class.java]
    }

    /**
     * Stores a favourite subscription through a use case taken fresh from the provider, passing
     * the false flag and the null fields as given. It runs on the io scheduler and blocks, and the
     * Single must yield true.
     */
    private fun follow(eventId: Int, team1: String, team2: String) {
        val uc = component.applicationGraph.subscriptionGraph.eventSubscriptionUCProvider.get()
        assertTrue(uc.subscribe(EventSubscription(eventId, team1, team2, null, null, EventSubscriptionType.FAVORITE,
            "Premier League", 1, 1, LineType.LIVE), false).subscribeOn(Schedulers.io()).blockingGet())
    }

    /**
     * Like the looper loop of the other event tests, but it asserts at the end, so a condition
     * still false after 15 s fails the test with "timed out".
     */
    private fun idleUntil(condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
        assertTrue("timed out", condition())
    }

    @Test
    fun `a followed event is listed with its teams, one gone from the line as finished`() {
        // Both follows happen before the backend starts, so the view model finds them already
        // stored.
        follow(1001, "Arsenal", "Chelsea")
        // Event 9999 is not in the server's line, so it is expected only as a finished row.
        follow(9999, "Old A", "Old B")
        val viewModel = viewModel()

        idleUntil { viewModel.items.value.orEmpty().any { it is EventSubscriptionEventVO } }
        val row = viewModel.items.value!!.filterIsInstance<EventSubscriptionEventVO>().single()
        assertEquals(1001, row.eventId)
        // teamName2 is nullable; a followed event with two teams must have it.
        assertEquals("Arsenal" to "Chelsea", row.teamName1[app].toString() to row.teamName2!![app].toString())
        val finished = viewModel.items.value!!.filterIsInstance<EventSubscriptionFinishedEventVO>().single()
        assertEquals(9999, finished.eventId)
        // Any finished row makes isAnyFinishedEventExist true.
        assertEquals(true, viewModel.isAnyFinishedEventExist.value)
    }

    @Test
    fun `a followed event's tapped quote goes into the bet slip`() {
        // The account and its balance must exist on the server before sign-in.
        server.accounts.create("bettor@example.com", "secret-1").saldo = 1_000.0
        follow(1001, "Arsenal", "Chelsea")
        val viewModel = viewModel()
        // Sign-in happens after the view model is created, which also started the backend.
        ProcessAccess.signIn(component, "bettor@example.com", "secret-1")
        val betUC = BetSlipAccess.betUC(component)
        val states = CopyOnWriteArrayList<Map<*, QuoteState>>()
        // Subscribed here and disposed at the end of this test; errors from the two tracking
        // streams become AssertionErrors.
        val disposables = CompositeDisposable(betUC.rxItemStates.subscribe { states += it },
            betUC.createStateEventsStream().subscribe({}, { throw AssertionError(it) }),
            betUC.createCouponTrackingStream().subscribe({}, { throw AssertionError(it) }))

        idleUntil { viewModel.items.value.orEmpty().any { it is QuoteGroupVO } }
        // The followed event's quotes form one group, cast to SingleTitleQuoteGroupVO; single()
        // fails on any other count.
        val group = viewModel.items.value!!.filterIsInstance<QuoteGroupVO>().single().quoteGroups.single() as SingleTitleQuoteGroupVO
        @Suppress("UNCHECKED_CAST")
        val quote = (group.quoteGroupState.quotes[1] as QuoteWidgetState.Normal<Quote>).payload!!
        viewModel.selectQuote(quote)
        // idleUntil asserts, so this wait is the test's check that the slip selected a quote.
        idleUntil { states.any { it.values.any(QuoteState::isSelected) } }
        disposables.dispose()
    }

    @Test
    fun `with no followed events the page asks to follow some and offers the populars`() {
        // No follow() calls, so the page has no followed events.
        val viewModel = viewModel()

        idleUntil { viewModel.items.value.orEmpty().any { it is ProblemStateVO } }
        // The only item is the problem state, and its action offers the popular events.
        assertEquals(EventSubscriptionProblemStateAction.ACTION_POPULARS,
            (viewModel.items.value!!.single() as ProblemStateVO).action)
    }

    /**
     * Minimal host for the screen's fragments: a FrameLayout with id CONTAINER as the content. The
     * drawer callbacks do nothing; checkUriIsWeb always returns true and handleWebRedirect always
     * returns false.
     */
    class HostActivity : AppCompatActivity(), IDrawerHostView, IWebRedirectHandler {
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme must be set before super.onCreate so the fragments' views inflate with it.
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

        companion object { const val CONTAINER = 0x7f0a7778 }
    }

    /**
     * Depth-first list of root and every descendant, root first.
     */
    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    @Test
    fun `My bets' favourites page shows the followed event`() {
        follow(1001, "Arsenal", "Chelsea")
        // This test builds no view model, so it starts the backend directly.
        startBackend()
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // The cast fails unless the favourites payload maps to a fragment screen.
        val screen = ActivityScreens.screensManager().getScreen(MyBetsPayload(MyBetsPageType.Favorites)) as AppScreen.FragmentScreen<*, *>
        // commitNow adds the fragment synchronously, so its views exist when the polling starts.
        activity.supportFragmentManager.beginTransaction().replace(HostActivity.CONTAINER, screen.createFragment()).commitNow()

        idleUntil { views(activity.window.decorView).any { it is EventSubscriptionEventWidget } }
        // The My bets fragment hosts the favourites page in its child fragment manager; each must
        // hold exactly one fragment.
        val page = activity.supportFragmentManager.fragments.single().childFragmentManager.fragments.single()
        assertTrue(page is EventSubscriptionFragment)
        val row = views(activity.window.decorView).filterIsInstance<EventSubscriptionEventWidget>().single()
        // The row's two team TextViews must show the followed names.
        assertEquals(listOf("Arsenal", "Chelsea"), listOf(R.id.team1, R.id.team2).map { row.findViewById<TextView>(it).text.toString() })
    }
}
