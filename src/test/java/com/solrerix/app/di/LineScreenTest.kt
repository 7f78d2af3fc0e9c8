/*
 * Tests LineViewModel, built through the component's view model factory over a plain
 * ComponentActivity, against a local StubServer with config loaded before each test. viewModelOn
 * puts the payload in the activity intent under "payload" and calls onStart. Each test then polls
 * the main looper until the state holds table event rows. The tests cover the initial table state,
 * taps on quotes, events and tournaments, the live video and audio filters with their empty state,
 * and an event row widget bound from one row's VO.
 */
package com.solrerix.app.di

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.commons.discipline.ui.vo.LineDisciplineVO
import com.meldalor.core.sportbook.api.event.TeamNames
import com.meldalor.line.api.ui.data.LinePayload
import com.meldalor.betting.api.domain.data.BetState
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.sportbook.api.quote.domain.Quote
import com.meldalor.core.sportbook.api.quote.domain.QuoteWidgetState
import com.meldalor.line.impl.fon.ui.data.LineProblemStateAction
import com.meldalor.line.impl.fon.ui.holder.table.LineTableEventWidget_
import com.meldalor.line.impl.fon.ui.data.LineTableQuoteState
import com.meldalor.line.impl.fon.ui.filter.lineLiveAudioFilter
import com.meldalor.line.impl.fon.ui.filter.lineLiveVideoFilter
import com.meldalor.top.api.ui.data.TopPayload
import com.meldalor.line.impl.fon.ui.viewmodel.LineViewModel
import com.meldalor.line.impl.fon.ui.vo.table.LineTableComplexTournamentHeaderVO
import com.meldalor.line.impl.fon.ui.vo.table.LineTableEventVO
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
 * The line screen's view model as [LineScreenGraph] makes it, on the stand-in backend: opened on a
 * discipline, it shows that discipline's line (tournaments with their events and quotes) in the
 * table view.
 */
@RunWith(AppTestRunner::class)
class LineScreenTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }

    @Before
    fun setUp() {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
    }

    @After
    fun stop() = server.close()

    /**
     * Runs tasks due in each 20 ms step for up to 15 seconds. On timeout it returns quietly, and
     * the test's own assertions report what is missing.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    /**
     * The intent extra key and the onStart call are what start the view model loading for this
     * payload.
     */
    private fun viewModelOn(payload: LinePayload): Pair<ComponentActivity, LineViewModel> {
        val intent = Intent(app, ComponentActivity::class.java).putExtra("payload", payload)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java, intent).setup().get()
        val viewModel = ViewModelProvider(activity.viewModelStore,
            component.viewModelFactory().over(activity.defaultViewModelProviderFactory),
            activity.defaultViewModelCreationExtras)[LineViewModel::class.java]
        viewModel.onStart()
        return activity to viewModel
    }

    /**
     * Keeps only table event rows, dropping headers and empty states. A state that is not set yet
     * counts as no rows.
     */
    private fun LineViewModel.events() = state.value?.items.orEmpty().filterIsInstance<LineTableEventVO>()

    @Test
    fun `opened on football live, the line shows the football tournaments with their live events and quotes`() {
        val (activity, viewModel) = viewModelOn(LinePayload(LineType.LIVE, disciplineId = 1))
        idleUntil { viewModel.events().isNotEmpty() }

        val state = viewModel.state.value!!
        // Disciplines 1 and 2 are listed, and 1 is selected because the payload asks for it.
        assertEquals(listOf(1, 2), state.disciplines.map { (it as LineDisciplineVO).disciplineID })
        assertEquals(1, state.selectedDiscipline)
        val headers = state.items.filterIsInstance<LineTableComplexTournamentHeaderVO>()
        assertEquals(listOf(101), headers.map { it.tournament.tournamentID })
        val event = viewModel.events().single()
        assertEquals(1001, event.eventId)
        assertEquals("Arsenal", (event.teamNames as TeamNames.MultipleName).teamName1!![app])
        // Three cells, one per market column.
        val quotes = (event.quoteState as LineTableQuoteState.Quotes).quotes
        assertEquals(3, quotes.size)
        activity.finish()
    }

    @Test
    fun `a tapped selected tournament closes, a tapped quote goes to the bet slip, an unknown event opens nothing`() {
        val (activity, viewModel) = viewModelOn(LinePayload(LineType.LIVE, disciplineId = 1))
        idleUntil { viewModel.events().isNotEmpty() }
        // The first cell must be a Normal quote, and its payload id is the quote to tap.
        val quoteId = ((viewModel.events().single().quoteState as LineTableQuoteState.Quotes).quotes.first()
            as QuoteWidgetState.Normal<Quote>).payload!!.id
        // Through the screen's own bet slip, which has run since the screen opened; the quote lands in the shared single bet.
        viewModel.onQuoteClicked(1001, null, quoteId)
        val singleBet = component.applicationGraph.betSlipGraph.singleBetRepositoryProvider.get()
        // BetState.Single shows the slip now holds a single bet. Only then is the repository read.
        idleUntil { viewModel.currentState.value == BetState.Single }
        // single() fails unless exactly one coupon item is accepted. lastAccepted is its accepted
        // version.
        val single = singleBet.acceptedCouponItems.single().lastAccepted
        assertEquals(Triple(1001, quoteId, LineType.LIVE), Triple(single.eventID, single.quoteID, single.lineType))

        // Event 4242 is not in the line, so no routing event may be posted. Idling the looper
        // first lets any posted event arrive before the check.
        viewModel.onEventClicked(4242)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, viewModel.routingEvent.value)

        // Tournament 101 is open, so selecting it closes it. Its event rows leave the items, and
        // its header stays with isExpanded false.
        viewModel.selectTournament(101)
        idleUntil { viewModel.events().isEmpty() }
        val header = viewModel.state.value!!.items.filterIsInstance<LineTableComplexTournamentHeaderVO>().single()
        assertEquals(false, header.tournament.isExpanded)
        activity.finish()
    }

    @Test
    fun `a live filter keeps the events with that translation and, leaving none, says so with the way out`() {
        val (activity, viewModel) = viewModelOn(LinePayload(LineType.LIVE, disciplineId = 1))
        idleUntil { viewModel.events().isNotEmpty() }

        // There are two waits: first for the filter to be recorded, then for the filtered rows.
        // Only event 1001 remains.
        viewModel.selectFilter(lineLiveVideoFilter)
        idleUntil { viewModel.selectedFilter.value == lineLiveVideoFilter }
        idleUntil { viewModel.events().isNotEmpty() }
        assertEquals(listOf(1001), viewModel.events().map { it.eventId })

        // Under the video filter, discipline 2 has no matching event, so the whole item list
        // becomes one ProblemStateVO.
        viewModel.selectDiscipline(2)
        idleUntil { viewModel.state.value?.items?.singleOrNull() is ProblemStateVO }
        val problem = viewModel.state.value!!.items.single() as ProblemStateVO
        assertEquals(LineProblemStateAction.GO_TOP, problem.action)
        assertEquals("no_translations_problem", problem.id)

        // Handling the action switches the selected filter to audio.
        viewModel.handleLineProblemStateAction(LineProblemStateAction.APPLY_AUDIO_FILTER)
        idleUntil { viewModel.selectedFilter.value == lineLiveAudioFilter }
        assertEquals(lineLiveAudioFilter, viewModel.selectedFilter.value)

        // GO_TOP posts a routing event carrying a TopPayload.
        viewModel.handleLineProblemStateAction(LineProblemStateAction.GO_TOP)
        idleUntil { viewModel.routingEvent.value != null }
        assertTrue(viewModel.routingEvent.value is TopPayload)
        activity.finish()
    }

    /**
     * Collects TextViews depth-first. A TextView is returned without looking inside it, and other
     * non-group views give nothing.
     */
    private fun View.texts(): List<TextView> = when (this) {
        is TextView -> listOf(this)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    @Test
    fun `the event row, bound through its model, shows the event and its quotes and hands back the taps`() {
        val (activity, viewModel) = viewModelOn(LinePayload(LineType.LIVE, disciplineId = 1))
        idleUntil { viewModel.events().isNotEmpty() }
        val vo = viewModel.events().single()
        val opened = mutableListOf<Int>()
        val tapped = mutableListOf<Quote>()
        // The generated model gets the VO, the app clock and listeners that record taps. The
        // expand and animation callbacks do nothing.
        val model = LineTableEventWidget_().id(vo.id).viewObject(vo).clock(component.applicationGraph.clockProvider.get())
            .eventClickListener { opened += it }.quoteClickListener { tapped += it }.expandClickListener { _, _, _ -> }
            .onAnimationEndCallback { }
        // Build, bind and post-bind are called in turn so the row is filled as it would be for a
        // list item.
        val row = model.buildView(FrameLayout(activity))
        model.bind(row)
        model.handlePostBind(row, 0)

        // Only visible texts count: both team names and the three odds shown with two decimals.
        val texts = row.texts().filter { it.visibility == View.VISIBLE }.map { it.text.toString() }
        assertTrue(texts.toString(), texts.containsAll(listOf("Arsenal", "Chelsea", "2.10", "3.40", "3.50")))
        // Tapping the 2.10 cell hands its quote to quoteClickListener, and tapping the row hands
        // the event id to eventClickListener.
        row.texts().single { it.text == "2.10" }.performClick()
        row.performClick()
        assertEquals(listOf(1001), tapped.map { it.eventId })
        // The 2.10 on screen is the value 2.1, compared with zero tolerance.
        assertEquals(2.1, tapped.single().value, 0.0)
        assertEquals(listOf(1001), opened)
        activity.finish()
    }
}
