/*
 * Opens EventViewModel through the component's view model factory in a Robolectric activity whose
 * intent carries an EventPayload, with a local StubServer as the backend. fetch(LineType.LIVE)
 * starts loading, and idleUntil runs the main looper until the pages LiveData reaches the state
 * under test. The first test signs in, subscribes to the bet use case's streams, reads the quote
 * table from the single EventQuotesPage and taps a quote. The second opens an unknown event id and
 * checks the error page. stop() disposes the bet subscriptions, stops the load balancer if it
 * started and closes the server.
 */
package com.solrerix.app.di

import android.content.Intent
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.api.domain.quote.QuoteState
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.quote.domain.Quote
import com.meldalor.core.sportbook.api.quote.domain.QuoteWidgetState
import com.meldalor.event.api.ui.data.EventPayload
import com.meldalor.event.commons.ui.model.EventTableCell
import com.meldalor.event.commons.ui.vo.eventquote.common.EventSimpleTableVO
import com.meldalor.event.impl.ui.event.EventIncomingUiEvent
import com.meldalor.event.impl.ui.model.EventQuotesPage
import com.meldalor.event.impl.ui.model.EventTabsState
import com.meldalor.event.impl.ui.viewmodel.EventViewModel
import com.solrerix.app.AppTestRunner
import com.solrerix.app.BettingApplication
import io.reactivex.disposables.CompositeDisposable
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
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
import stub.server.StubServer
import stub.server.accounts

/**
 * The event screen's view model as [EventScreenGraph] registers it, opened with an event's payload
 * on the stand-in backend: the layout's tab becomes a page with the event's result table, a quote
 * tapped on it goes into the bet slip; an unknown event gets the error page.
 */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class EventScreenTest {
    private val app = ApplicationProvider.getApplicationContext<BettingApplication>()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }
    /**
     * Collects the bet use case subscriptions of a test; disposed in stop().
     */
    private val disposables = CompositeDisposable()
    /**
     * Set only once the load balancer is ready, so stop() stops it only then.
     */
    private var started = false

    private fun startBackend() {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        assertTrue(ProcessAccess.loadBalancer(component).startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
        started = true
    }

    @After
    fun stop() {
        disposables.dispose()
        if (started) ProcessAccess.loadBalancer(component).stopUpdating()
        server.close()
    }

    private fun viewModel(payload: EventPayload): EventViewModel {
        // ComponentActivity passes its intent extras into defaultViewModelCreationExtras, which is
        // how the payload stored here reaches the view model.
        val intent = Intent(app, ComponentActivity::class.java).putExtra("payload", payload)
        // setup() drives the activity to the resumed state, so its view model store and creation
        // extras are in place.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java, intent).setup().get()
        // The component's factory is combined with the activity's default one through over(); the
        // [] lookup creates the EventViewModel in the activity's store, or returns the one already
        // kept there.
        return ViewModelProvider(activity.viewModelStore,
            component.viewModelFactory().over(activity.defaultViewModelProviderFactory),
            activity.defaultViewModelCreationExtras)[EventViewModel::class.java]
    }

    /**
     * Polls the condition for up to 15 s. Each round advances the main looper by 20 ms of virtual
     * time, so posted LiveData updates run, and then sleeps 10 ms for background threads. It does
     * not fail on timeout; the assertions after it do.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    /**
     * Flattens every EventSimpleTableVO on the page row by row and keeps the quote cells. The
     * result is empty while pages is null or is not a single EventQuotesPage.
     */
    private fun EventViewModel.quotes(): List<QuoteWidgetState.Normal<Quote>> =
        (pages.value?.pages?.singleOrNull() as? EventQuotesPage)?.items.orEmpty()
            .filterIsInstance<EventSimpleTableVO>().flatMap { it.tableState.rows.flatten() }
            .filterIsInstance<EventTableCell.Quote<*>>().map {
                // Assumes each quote cell is in the Normal state; a cell in any other state throws
                // ClassCastException here.
                @Suppress("UNCHECKED_CAST")
                it.quoteState as QuoteWidgetState.Normal<Quote>
            }

    @Test
    fun `an opened event shows its layout's tab with the result table, and a tapped quote goes into the bet slip`() {
        // The account and its balance must exist on the server before sign-in.
        server.accounts.create("bettor@example.com", "secret-1").saldo = 1_000.0
        startBackend()
        ProcessAccess.signIn(component, "bettor@example.com", "secret-1")
        val betUC = BetSlipAccess.betUC(component)
        // Copy-on-write because rxItemStates may emit on another thread while the test thread
        // reads the list.
        val states = CopyOnWriteArrayList<Map<*, QuoteState>>()
        // The state-event and coupon-tracking streams stay subscribed for the whole test; an error
        // from either is rethrown as AssertionError.
        disposables.addAll(
            betUC.rxItemStates.subscribe { states += it },
            betUC.createStateEventsStream().subscribe({}, { throw AssertionError(it) }),
            betUC.createCouponTrackingStream().subscribe({}, { throw AssertionError(it) }),
        )
        val viewModel = viewModel(EventPayload(1001, disciplineId = 1))
        // Before the lineup: the sponsor's loading page.
        assertEquals(listOf("loading"), viewModel.pages.value!!.pages.map { it.id })

        viewModel.fetch(LineType.LIVE)
        // isFullContent marks that the loaded pages have replaced the loading page.
        idleUntil { viewModel.pages.value?.isFullContent == true }
        val page = viewModel.pages.value!!.pages.single() as EventQuotesPage
        assertTrue(page.items.isNotEmpty())
        // The quotes page's own id is the selected tab.
        assertEquals(page.id, (viewModel.tabItems.value as EventTabsState.Data).selectedTabId)

        // The layout's result table: the plain grid of the three result quotes.
        idleUntil { viewModel.quotes().size == 3 }
        val quotes = viewModel.quotes()
        assertEquals(listOf(921, 922, 923), quotes.map { it.payload!!.id })
        // Its caption row as the header.
        val header = (viewModel.pages.value!!.pages.single() as EventQuotesPage).items
            .filterIsInstance<EventSimpleTableVO>().single().tableState.rows.first()
        // The first row holds the header titles, resolved with the application context.
        assertEquals(listOf("1", "X", "2"), header.map { (it as EventTableCell.Header.Title).name[app] })

        // Taps the middle quote, id 922.
        viewModel.handleUiEvent(EventIncomingUiEvent.OnQuoteClicked(quotes[1].payload!!))
        // Done once any state in any recorded bet-slip map is selected; the next line checks the
        // latest map.
        idleUntil { states.any { it.values.any(QuoteState::isSelected) } }
        assertTrue(states.last().values.any(QuoteState::isSelected))
    }

    @Test
    fun `an unknown event gets the error page, which no tab selects`() {
        startBackend()
        // Event 9999 does not load from this server, so the view model must end on its error page.
        val viewModel = viewModel(EventPayload(9999, disciplineId = 1))
        viewModel.fetch(LineType.LIVE)
        idleUntil { viewModel.pages.value?.pages?.singleOrNull()?.id == "error" }

        assertEquals(listOf("error"), viewModel.pages.value!!.pages.map { it.id })
        assertFalse(viewModel.pages.value!!.isFullContent)
        // No tab bar is shown for the error page.
        assertEquals(EventTabsState.Hidden, viewModel.tabItems.value)
        viewModel.handleUiEvent(EventIncomingUiEvent.OnTabSelected("error"))
        // 500 ms of looper time lets any scroll request caused by the tab selection be posted
        // before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(null, viewModel.pages.value!!.pageScrollRequest)
    }
}
