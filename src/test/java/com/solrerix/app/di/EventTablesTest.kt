/*
 * Builds the event page's tables directly with the table creators over the event fetched from the
 * application's event repository, with a local StubServer as the backend. draw feeds
 * SpecialTableCreator one result table whose three columns map to factors 921, 922 and 923, with
 * the bet-slip states and stored selector choices passed in. The first test taps the draw through
 * the event screen's bet delegate and redraws the table with the last recorded slip state. The
 * second drives EventCatalogExactScoreTableCreator with four score cells; the third adds and
 * removes favourite tables through the repository's stream.
 */
package com.solrerix.app.di

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.api.data.Resource
import com.meldalor.core.api.domain.CompositeQuoteID
import com.meldalor.core.api.domain.quote.QuoteState
import com.meldalor.core.commons.async.ScopesProvider
import com.meldalor.core.sportbook.api.quote.domain.Quote
import com.meldalor.core.sportbook.api.quote.domain.QuoteWidgetState
import com.meldalor.coupon.api.domain.data.BetSource
import com.meldalor.event.api.domain.db.CompositeFavoriteTableID
import com.meldalor.event.api.domain.model.EventCatalogSpecialTableColumnModel
import com.meldalor.event.api.domain.model.EventCatalogSpecialTableColumnType
import com.meldalor.event.api.domain.model.EventCatalogSpecialTableModel
import com.meldalor.event.api.domain.model.EventCatalogTableInfoModel
import com.meldalor.event.api.domain.model.EventCatalogTableType
import com.meldalor.event.commons.ui.model.EventTableCell
import com.meldalor.event.commons.ui.model.EventTablesExtraInfo
import com.meldalor.event.commons.ui.vo.eventquote.common.EventSimpleTableVO
import com.meldalor.event.commons.ui.vo.eventquote.common.eventselectable.EventSelectableItemsVO
import com.meldalor.event.api.domain.model.EventCatalogTableCellModel
import com.meldalor.event.api.domain.model.EventCatalogTableCellType
import com.meldalor.event.api.domain.model.EventCatalogTableModel
import com.meldalor.event.commons.ui.vo.eventquote.exactscore.EventExactScoreVO
import com.meldalor.core.sportbook.commons.logo.LogoMapper
import com.meldalor.event.impl.ui.catalog.EventCatalogGeneralInfoBundle
import com.meldalor.event.impl.ui.internal.EventViewModelUtil
import com.meldalor.event.impl.ui.catalog.plaintablecreator.EventCatalogExactScoreTableCreator
import com.solrerix.domain.event.model.QuoteData
import com.solrerix.ui.core.common.formatter.ImageUrlFormatter
import com.solrerix.ui.core.common.formatter.UrlFormatter
import com.meldalor.event.impl.ui.catalog.specialtablecreator.SpecialTableCreator
import com.solrerix.app.AppTestRunner
import com.solrerix.app.BettingApplication
import com.solrerix.domain.event.model.EventData
import io.reactivex.disposables.CompositeDisposable
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.server.StubServer
import stub.server.accounts

/**
 * The event page's quote tables and bet slip as the program joins them on the stand-in backend:
 * the event's lineup from the application's event repository, a special table drawn by
 * [SpecialTableCreator] over it, a quote placed through the event screen's bet delegate
 * ([EventScreenGraph] on the program's bet use case) and the table redrawn with the bet slip's
 * states.
 */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class EventTablesTest {
    private val app = ApplicationProvider.getApplicationContext<BettingApplication>()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }
    /**
     * Holds the bet-slip and favourites subscriptions; disposed in stop().
     */
    private val disposables = CompositeDisposable()

    /**
     * Set once the load balancer is ready, so stop() stops it only then.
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

    /**
     * A value column titled title for factorId, with a null field and a false flag.
     */
    private fun column(title: String, factorId: Int) =
        EventCatalogSpecialTableColumnModel(title, factorId, null, false, EventCatalogSpecialTableColumnType.VALUE)

    /**
     * Draws table 5, "Result", whose special table 7 lists columns 1, X and 2 over factors 921 to
     * 923. The event's quotes are keyed by quoteId; the slip states and the stored selector
     * choices come from the caller. Only the drawn views are returned.
     */
    private fun draw(event: EventData, states: Map<CompositeQuoteID, QuoteState>, selected: Map<String, String>) =
        SpecialTableCreator().getWidgets(
            EventCatalogGeneralInfoBundle(
                event, mapOf(event.eventId to event), mapOf(event.eventId to event.quotes.associateBy { it.quoteId }),
                states, emptyMap(), emptyMap(), EventTablesExtraInfo(emptyMap(), emptyMap(), emptySet(), selected),
            ),
            EventCatalogTableInfoModel(5, "All", "Result", 0, null, 7, event.eventKind.toIntOrNull(), null, true,
                EventCatalogTableType.GENERAL, false, null, null, null, 1, false, null),
            mapOf("7" to EventCatalogSpecialTableModel(7, arrayOf(column("1", 921), column("X", 922), column("2", 923)), setOf(921, 922, 923))),
            emptyMap(), false,
        ).views

    /**
     * Expects exactly one simple table among the views and returns its quote cells row by row,
     * each cast to the Normal state.
     */
    private fun quotesOf(views: List<Any>): List<QuoteWidgetState.Normal<Quote>> =
        views.filterIsInstance<EventSimpleTableVO>().single().tableState.rows.flatten()
            .filterIsInstance<EventTableCell.Quote<*>>().map {
                @Suppress("UNCHECKED_CAST")
                it.quoteState as QuoteWidgetState.Normal<Quote>
            }

    @Test
    fun `a quote of the event's table goes into the bet slip and the table shows it selected`() {
        server.accounts.create("bettor@example.com", "secret-1").saldo = 1_000.0
        startBackend()
        ProcessAccess.signIn(component, "bettor@example.com", "secret-1")
        // getEvent blocks; the cast fails if the repository returns anything but Success.
        val lineup = (component.applicationGraph.eventGraph.eventRepository().getEvent(1001).blockingGet() as Resource.Success).data
        val event = lineup.mainEvent
        val betUC = BetSlipAccess.betUC(component)
        // Copy-on-write because rxItemStates may emit on another thread while the test thread
        // reads it.
        val states = CopyOnWriteArrayList<Map<CompositeQuoteID, QuoteState>>()
        disposables.addAll(
            betUC.rxItemStates.subscribe { states += it },
            betUC.createStateEventsStream().subscribe({}, { throw AssertionError(it) }),
            betUC.createCouponTrackingStream().subscribe({}, { throw AssertionError(it) }),
        )

        // Three result quotes make two column groups: a selector, the first group shown.
        val views = draw(event, emptyMap(), emptyMap())
        // Three columns do not fit one group, so the creator adds a selector over the groups.
        val selector = views.filterIsInstance<EventSelectableItemsVO>().single()
        // The first group is selected by default.
        assertEquals(listOf(true, false), selector.items.map { it.isSelected })
        // The first group holds two quotes, shown by value and unselected since the slip is still
        // empty.
        assertEquals(listOf("2.10" to false, "3.40" to false), quotesOf(views).map { it.value[app] to it.isSelected })

        // A tap on the draw: its cell's quote looked up in the lineup's bundle, as the view model does.
        val tapped = quotesOf(views)[1].payload!!
        // Indexes the lineup's events and quotes as the view model does; getValue throws if the
        // tapped cell's ids are not in it.
        val bundle = EventViewModelUtil.getCompoundUpdateBundle(lineup)
        // A delegate with its own ScopesProvider; unregister() below ends it once the slip has
        // reacted.
        val delegate = component.eventScreenGraph.betDelegate(ScopesProvider())
        // Adds the draw's event and quote to the coupon with Event as the bet source.
        delegate.selectCouponItem(bundle.events.getValue(tapped.eventId), bundle.quotes.getValue(tapped.compositeQuoteID), BetSource.Event)
        val deadline = System.currentTimeMillis() + 10_000
        // Runs the main looper and sleeps until some recorded slip state is selected, for at most
        // 10 s.
        while (states.none { it.values.any(QuoteState::isSelected) } && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        // Unregistered before the redraw, which depends only on the recorded states.
        delegate.unregister()

        // Redrawn with the slip's states: the draw is marked, and carries its quote for the next tap.
        val redrawn = quotesOf(draw(event, states.last(), emptyMap()))
        // Only the draw, the second quote, is marked selected.
        assertEquals(listOf(false, true), redrawn.map { it.isSelected })
        // The redrawn cell still carries event 1001 and quote 922, so a further tap finds the same
        // quote.
        assertEquals(1001 to 922, redrawn[1].payload!!.let { it.eventId to it.id })
        // The stored choice of the second group shows the away win alone.
        assertEquals(listOf("3.50"), quotesOf(draw(event, emptyMap(), mapOf(selector.id to selector.items[1].id))).map { it.value[app] })
    }

    @Test
    fun `the exact score picker starts at the lowest offered score and keeps a stored choice`() {
        // The backend is needed only to fetch the event; the table is built locally.
        startBackend()
        val event = (component.applicationGraph.eventGraph.eventRepository().getEvent(1001)
            .blockingGet() as Resource.Success).data.mainEvent
        // Four score cells; the event has quotes for three of them (not 0:1).
        val cells = listOf("1:0" to 31, "0:0" to 32, "2:1" to 33, "0:1" to 34)
            .map { (caption, id) -> EventCatalogTableCellModel(caption, id, emptySet(), EventCatalogTableCellType.VALUE, false) }
        // Gives the first three cells a quote each, keyed by factor id, at 7.5 with the cell
        // caption; cell 34, 0:1, has none.
        val quotes = cells.take(3).associate { it.factorId!! to QuoteData(it.factorId!!, event.eventId, event.eventKind, 7.5, false, it.caption, null, null, null) }
        // The exact-score creator needs a LogoMapper built from the URL formatters and the app's
        // feature provider.
        val creator = EventCatalogExactScoreTableCreator(
            LogoMapper(ImageUrlFormatter(UrlFormatter()), component.applicationGraph.appFeaturesProvider.get()))
        // Builds table 8 as two rows of two cells over factors 31 to 34; stored maps each team
        // picker's token to the chosen score's token.
        fun pick(stored: Map<String, String>) = creator.getWidgets(
            EventCatalogGeneralInfoBundle(event, mapOf(event.eventId to event), mapOf(event.eventId to quotes), emptyMap(),
                emptyMap(), emptyMap(), EventTablesExtraInfo(emptyMap(), emptyMap(), emptySet(), stored)),
            EventCatalogTableInfoModel(5, "All", "Exact score", 0, 8, null, null, null, false,
                EventCatalogTableType.EXACT_SCORE, false, null, null, null, 1, false, null),
            mapOf("8" to EventCatalogTableModel("8", false, false, arrayOf(cells.take(2).toTypedArray(), cells.drop(2).toTypedArray()), false, (31..34).toSet())),
            quotes, true,
        ).views

        // With no stored choice, the pickers start at their first scores.
        val first = pick(emptyMap())
        val picker = first.filterIsInstance<EventExactScoreVO>().single()
        // Each team's offered scores come out in ascending order, home 0, 1, 2 and away 0, 1.
        assertEquals(listOf("0", "1", "2") to listOf("0", "1"), picker.firstTeamInfo.scores.map { it.text } to picker.secondTeamInfo.scores.map { it.text })
        // Index 0 on both sides is 0:0, so the shown quote is factor 32.
        assertEquals(0 to 0, picker.firstTeamInfo.selectedIndex to picker.secondTeamInfo.selectedIndex)
        assertEquals(listOf(32), quotesOf(first).map { it.payload!!.id })

        // Stores home score index 2, which is 2, and away index 1, which is 1: the score 2:1.
        val stored = pick(mapOf(picker.firstTeamInfo.token to picker.firstTeamInfo.scores[2].token,
            picker.secondTeamInfo.token to picker.secondTeamInfo.scores[1].token))
        // The stored choice shows 2:1's quote, factor 33.
        assertEquals(listOf(33), quotesOf(stored).map { it.payload!!.id })
    }

    @Test
    fun `a favourite table is kept once and leaves when unmarked`() {
        // The repository needs no backend, so this test does not start it.
        val favorites = component.eventScreenGraph.favoriteCatalogTableRepositoryProvider.get()
        val sets = CopyOnWriteArrayList<Set<CompositeFavoriteTableID>>()
        // Each set the repository emits is recorded, so intermediate states can be checked later.
        disposables.add(favorites.getFavoriteCatalogTables().subscribe { sets += it })
        val result = CompositeFavoriteTableID(1, "1", "101", "5")
        // Differs from result only in the last field, so the two count as separate tables.
        val totals = CompositeFavoriteTableID(1, "1", "101", "6")

        favorites.addOrReplace(result).blockingAwait(5, TimeUnit.SECONDS)
        favorites.addOrReplace(totals).blockingAwait(5, TimeUnit.SECONDS)
        // Adding result again must not produce a second entry.
        favorites.addOrReplace(result).blockingAwait(5, TimeUnit.SECONDS)
        // The table's observer may fold changes that come close together: see both kept before one leaves.
        val deadline = System.currentTimeMillis() + 5_000
        // Waits until both tables are seen together before deleting one; the same 5 s deadline
        // covers the wait after the deletion.
        while (sets.none { it == setOf(result, totals) } && System.currentTimeMillis() < deadline) Thread.sleep(20)
        favorites.delete(totals).blockingAwait(5, TimeUnit.SECONDS)

        // Waits until the latest emitted set holds only result.
        while (sets.lastOrNull() != setOf(result) && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals(setOf(result), sets.last())
        // Both tables were kept together at some point, so only totals left.
        assertTrue(sets.any { it == setOf(result, totals) })
    }
}
