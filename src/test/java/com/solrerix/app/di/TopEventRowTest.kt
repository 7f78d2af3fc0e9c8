/*
 * Builds the app component against a StubServer, gets TopViewModel through the component's view
 * model factory on a Robolectric ComponentActivity, and binds the model's entities into a
 * DoubleStickyHeaderEpoxyRecyclerView by hand with the same Epoxy models the screen uses. All
 * main-looper work is driven by idleUntil, which advances the looper and sleeps until a condition
 * holds or 15 seconds pass. Rows are checked by walking their view trees for shown TextViews,
 * clickable cells and widget types, and UI events are collected by observing the view model's
 * topEvent. The activity and view model are lazy, so each test makes its own, and config is loaded
 * before the view model is created.
 */
package com.solrerix.app.di

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.commons.ui.widget.epoxy.stickyheader.DoubleStickyHeaderEpoxyRecyclerView
import com.meldalor.core.sportbook.commons.ui.view.scorechange.ScoreChangeWidget
import com.meldalor.core.sportbook.commons.ui.vo.scorechange.EventScoreChangeVO
import com.meldalor.core.sportbook.commons.ui.vo.scorechange.TeamScoreChangeVO
import com.meldalor.top.impl.fon.ui.widget.ServeIndicator
import com.meldalor.top.impl.fon.ui.data.ExternalTopUIEvent
import com.meldalor.core.sportbook.api.event.CompositeMarketID
import com.meldalor.top.impl.fon.ui.holder.TopDisciplineHeaderWidget
import com.meldalor.top.impl.fon.ui.holder.TopDisciplineHeaderWidget_
import com.meldalor.top.impl.fon.ui.holder.TopEventEpoxyModel_
import com.meldalor.top.impl.fon.ui.holder.TopTournamentHeaderEpoxyModel_
import com.meldalor.top.impl.fon.ui.vo.TopDisciplineHeaderVO
import com.meldalor.top.impl.fon.ui.vo.TopTournamentHeaderVO
import com.meldalor.top.impl.fon.ui.viewmodel.TopViewModel
import com.meldalor.top.impl.fon.ui.vo.TopEventVO
import com.solrerix.app.AppTestRunner
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import java.time.Duration
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer

/**
 * The top screen's list rows ([TopEventEpoxyModel_], the sport and tournament headers) in the
 * sticky-header list, bound to the view model's entities from the stand-in backend: each event row
 * shows its teams and quotes, a tapped quote goes to the bet slip and a tapped row opens its event;
 * a rebound row updates in place; the headers show their sport's markets and outcome captions.
 */
@RunWith(AppTestRunner::class)
class TopEventRowTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    /**
     * The backend URL is set on the component as it is built, before the view model exists, so the
     * view model's requests reach this server.
     */
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }

    /**
     * Closes the server after each test; every test instance starts its own.
     */
    @After
    fun stop() = server.close()

    /**
     * Each round advances the main looper by 20 ms of virtual time, then sleeps 10 ms of real time
     * so background threads can deliver. After 15 s of wall time it returns without failing, and
     * the following assertion reports the miss.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    /**
     * Depth-first list of the view and all its descendants, root first; a view that is not a
     * ViewGroup contributes only itself.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /**
     * Only shown TextViews count, so hidden cells are left out of exact comparisons such as the
     * football header's two texts.
     */
    private fun View.texts() = views(this).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }

    private val activity by lazy {
        // setup() runs the activity through create, start and resume; the theme is applied before
        // any list is inflated into it.
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().apply { setTheme(AppTheme.FonLight.styleResId) }
    }

    private val viewModel by lazy {
        // Config must be loaded, waiting up to 20 s, before the view model is created. The
        // component's factory is layered over the activity's default factory, and the model is
        // kept in the activity's store, so one instance serves the whole test.
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        ViewModelProvider(activity.viewModelStore,
            component.viewModelFactory().over(activity.defaultViewModelProviderFactory),
            activity.defaultViewModelCreationExtras)[TopViewModel::class.java]
    }

    /**
     * Event ids reported by the rows' score-change animation ends, in the order they come.
     */
    private val ended = mutableListOf<Int>()

    /**
     * Keeps only the TopEventVO entities of the current bundle; header entities are dropped, and a
     * bundle not yet loaded gives an empty list.
     */
    private fun events() = viewModel.bundleVO.value?.entities.orEmpty().filterIsInstance<TopEventVO>()

    /** The rows of [rows] in the screen's list, wired to the view model as the screen wires them. */
    private fun DoubleStickyHeaderEpoxyRecyclerView.show(rows: List<TopEventVO>) = withModelsSupportingDoubleSticky {
        // Each row's Epoxy id is its event id, so showing an updated copy of the same event keeps
        // the model id and Epoxy rebinds the existing row instead of inserting a new one. The
        // animation-end callback records the id before passing it to the view model.
        rows.forEach { vo ->
            TopEventEpoxyModel_().id(vo.id.toLong())
                .viewObject(vo)
                .clock(component.applicationGraph.clockProvider.get())
                .schedulerProvider(component.schedulerProvider())
                .onAnimationEndCallback { ended += it; viewModel.updateScoreChange(it) }
                .onEventClickListener { viewModel.onEventClicked(it) }
                .onQuoteClickListener { event, quoteId -> viewModel.onQuoteClicked(event, quoteId) }
                .addTo(this)
        }
    }

    /** The list showing the backend's four top events. */
    private fun shownList(): DoubleStickyHeaderEpoxyRecyclerView {
        // onStart begins the view model's loading; the wait ends once all four events are in the
        // bundle.
        viewModel.onStart()
        idleUntil { events().size == 4 }
        // As the top screen sets its list: no item animator, so a changed row is rebound in its holder.
        val list = DoubleStickyHeaderEpoxyRecyclerView(activity).apply { itemAnimator = null }
        activity.setContentView(list, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        list.show(events())
        // The list holds only event rows with no headers, so four children means every row is
        // attached.
        idleUntil { list.childCount == 4 }
        return list
    }

    @Test
    fun `the top events show as rows with their teams and quotes, a quote goes to the slip, a row opens its event`() {
        val list = shownList()
        val uiEvents = mutableListOf<ExternalTopUIEvent>()
        // Observed on the activity's lifecycle, so emissions are delivered once the looper runs.
        viewModel.topEvent.observe(activity) { uiEvents += it }

        // Rows are added in events() order, so the first child is the first event.
        val arsenal = list.getChildAt(0)
        assertTrue(arsenal.texts().toString(), arsenal.texts().containsAll(listOf("Arsenal", "Chelsea")))
        val rawArsenal = events().first().rawEvent
        // The expected quote is the first quote in quotesByMarketID's iteration order, and the
        // cell tapped is the first shown clickable TextView. The assertion holds only while these
        // two orders agree.
        val quote = rawArsenal.quotesByMarketID.values.flatten().flatMap { it.quotes }.first()
        val quoteCell = views(arsenal).filterIsInstance<TextView>().first { it.hasOnClickListeners() && it.isShown }
        quoteCell.performClick()
        idleUntil { uiEvents.size == 1 }
        val selected = uiEvents[0] as ExternalTopUIEvent.SelectQuote
        // SelectQuote carries the event and the quote; both are compared at once as a pair.
        assertEquals(1001 to quote, selected.event.eventID to selected.quote)

        // Tapping the event area rather than a quote cell emits GoToEvent, the second UI event.
        views(arsenal).first { it.id == com.meldalor.top.impl.fon.R.id.vh_top_event_event_area }.performClick()
        idleUntil { uiEvents.size == 2 }
        assertEquals(1001, (uiEvents[1] as ExternalTopUIEvent.GoToEvent).event.eventId)
        activity.finish()
    }

    @Test
    fun `a rebound row of the same kind updates its views in place and flashes a score change until its end is told`() {
        val list = shownList()
        val arsenal = events().first()
        // The first row's ServeIndicator instance is kept so the test can later check that the
        // rebound row reuses it.
        val nameCell = views(list.getChildAt(0)).filterIsInstance<ServeIndicator>().first()

        // copy keeps the event's id, so only the team name and the score-change data differ from
        // the shown model.
        val scored = arsenal.copy(
            team1Name = "Arsenal FC",
            eventScoreChangesVO = EventScoreChangeVO(arsenal.id, TeamScoreChangeVO(1, 2, null, null), TeamScoreChangeVO(0, 0, null, null)),
        )
        // The full list is passed again, so the other three rows keep their models and only the
        // first one changes.
        list.show(listOf(scored) + events().drop(1))
        idleUntil { list.getChildAt(0).texts().contains("Arsenal FC") }

        val row = list.getChildAt(0)
        // Same instance means Epoxy rebound the existing view instead of creating a new one.
        assertSame(nameCell, views(row).filterIsInstance<ServeIndicator>().first())
        val flash = views(row).filterIsInstance<ScoreChangeWidget>().single()
        assertTrue(flash.isShown)
        assertTrue(flash.texts().toString(), flash.texts().contains("2:0"))
        // The flash animation ends while idleUntil advances the looper, and its callback appends
        // the id. Exactly one end, for this event, is expected.
        idleUntil { ended.isNotEmpty() }
        assertEquals(listOf(arsenal.id), ended)
        activity.finish()
    }

    @Test
    fun `the sports and tournaments head their events, each sport with its markets, the chosen one selected`() {
        // Unlike shownList, this list is built from all entities, so the headers can be shown.
        viewModel.onStart()
        idleUntil { events().size == 4 }
        val entities = viewModel.bundleVO.value!!.entities
        val list = DoubleStickyHeaderEpoxyRecyclerView(activity).apply { itemAnimator = null }
        activity.setContentView(list, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val picked = mutableListOf<Pair<Int, CompositeMarketID>>()
        list.withModelsSupportingDoubleSticky {
            // Ids join the kind and the entity's index, so no two headers share an id. The when
            // has no else branch, so event entities are skipped and the list holds only headers.
            entities.forEachIndexed { index, item ->
                when (item) {
                    is TopDisciplineHeaderVO -> TopDisciplineHeaderWidget_().id("discipline$index")
                        .acceptState(item)
                        .onMarketClicked { disciplineId, marketId -> picked += disciplineId to marketId; viewModel.onMarketClicked(disciplineId, marketId) }
                        .addTo(this)
                    is TopTournamentHeaderVO -> TopTournamentHeaderEpoxyModel_().id("tournament$index").viewObject(item).addTo(this)
                }
            }
        }
        idleUntil { list.childCount > 0 }

        // The first entity is a discipline header, so child 0 casts to TopDisciplineHeaderWidget.
        val football = list.getChildAt(0) as TopDisciplineHeaderWidget
        // Only shown texts count: the sport's name and its one market caption, Result, which
        // starts out selected.
        assertEquals(listOf("Football", "Result"), football.texts())
        assertTrue(views(football).filterIsInstance<TextView>().single { it.text == "Result" }.isSelected)
        // The tournament header shows its name followed by the outcome captions.
        assertEquals(listOf("England. Premier League", "1", "X", "2"), list.getChildAt(1).texts())

        // Clicking the already selected market still reports it once; the pair's discipline id is
        // checked.
        views(football).filterIsInstance<TextView>().single { it.text == "Result" }.performClick()
        assertEquals(1, picked.single().first)
        activity.finish()
    }
}
