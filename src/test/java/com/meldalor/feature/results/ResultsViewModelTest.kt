/*
 * Tests ResultsViewModel as the app's view model factory builds it. Its server is seeded in init
 * with three results on one fixed past day: a finished football match, an active hockey match, and
 * a finished period under that match. The model is created over a bare ComponentActivity with
 * resultItems observed forever. Each test then sets a date, a filter or a reload and polls
 * resultItems until a condition holds. rowsWhen keeps only tournament, event, sub-event and
 * problem-state rows, so other items such as loading ones do not enter the assertions.
 */
package com.meldalor.feature.results

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.uikit.widgets.problemstate.ProblemStateVO
import com.meldalor.feature.results.commons.domain.FilterState
import com.meldalor.feature.results.commons.network.model.ResultEvent
import com.meldalor.feature.results.commons.ui.vo.EventVO
import com.meldalor.feature.results.commons.ui.vo.SubEventVO
import com.meldalor.feature.results.commons.ui.vo.TournamentVO
import com.meldalor.feature.results.impl.ui.data.ResultsProblemStateAction
import com.meldalor.feature.results.impl.ui.viewmodel.ResultsViewModel
import com.solrerix.app.AppTestRunner
import com.solrerix.app.di.BettingAppComponent
import java.time.Duration
import java.util.Calendar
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
import stub.server.ResultsArea
import stub.server.StubServer

/** The results screen's view model as ResultsGraph makes it, on the stand-in results server. */
@RunWith(AppTestRunner::class)
class ResultsViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }

    /** Noon of a past day, and its results: a finished football match, a hockey match on with its first period. */
    private val day = Calendar.getInstance().apply { set(2026, Calendar.MARCH, 1, 12, 0, 0) }.timeInMillis
    /**
     * Disciplines are id-to-name pairs, so hockey's id 2 is what hiddenDisciplineIds targets
     * later.
     */
    private val football = 1L to "Football"

    init {
        server.area<ResultsArea>().apply {
            // Result times are in epoch seconds while day is in milliseconds, hence day / 1000.
            // The hockey results are stamped 60 s after the football one.
            record(ResultsArea.Result(7001, football, 101L to "Premier League", "Arsenal - Chelsea", day / 1000, "2:0", "FINISHED"))
            record(ResultsArea.Result(7002, 2L to "Hockey", 201L to "KHL", "SKA - CSKA", day / 1000 + 60, "1:1", "ACTIVE"))
            // parentId ties the period to match 7002, which makes it a SubEventVO row after that
            // event.
            record(ResultsArea.Result(7003, 2L to "Hockey", 201L to "KHL", "1st period", day / 1000 + 60, "1:0", "FINISHED", parentId = 7002))
        }
    }

    @After
    fun stop() = server.close()

    /**
     * Config is loaded first, and the activity's intent carries no payload.
     */
    private fun viewModel(): ResultsViewModel {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java,
            Intent(app, ComponentActivity::class.java)).setup().get()
        return ViewModelProvider(activity.viewModelStore,
            component.viewModelFactory().over(activity.defaultViewModelProviderFactory),
            activity.defaultViewModelCreationExtras)[ResultsViewModel::class.java]
            .also { it.resultItems.observeForever {} }
    }

    /**
     * Polls for up to 10 s until condition holds on the current items, treating null as an empty
     * list. The condition sees every item, while the returned list holds only the four row types.
     */
    private fun ResultsViewModel.rowsWhen(condition: (List<IViewObject>) -> Boolean): List<IViewObject> {
        val until = System.currentTimeMillis() + 10_000
        while (!condition(resultItems.value.orEmpty()) && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
        return resultItems.value.orEmpty().filter { it is TournamentVO || it is EventVO || it is SubEventVO || it is ProblemStateVO }
    }

    @Test
    fun theChosenDaysResultsAreShownByTournament() {
        val viewModel = viewModel()
        viewModel.setDate(day)
        // A sub-event appearing means the day has been mapped. Expected order: each tournament row
        // is followed by its event, football comes first, and the period follows its hockey event.
        val rows = viewModel.rowsWhen { items -> items.any { it is SubEventVO } }
        assertEquals(listOf(TournamentVO::class, EventVO::class, TournamentVO::class, EventVO::class, SubEventVO::class),
            rows.map { it::class })
        // The title joins the discipline and tournament names with a dot.
        assertEquals("Football. Premier League", (rows[0] as TournamentVO).title.get(app))
        assertEquals(ResultEvent.Status.FINISHED, (rows[1] as EventVO).status)
        assertEquals("1st period", (rows[4] as SubEventVO).title.get(app))
    }

    @Test
    fun theFilterHidesStatesAndSportsAndAnEmptyResultOffersToClearIt() {
        val viewModel = viewModel()
        viewModel.setDate(day)
        viewModel.rowsWhen { items -> items.any { it is SubEventVO } }

        viewModel.setFilterState(FilterState(hideFinished = true))
        // Waits for match 7001 to leave while some event is still listed. Only 7002, still ACTIVE,
        // remains, and the filter is reported enabled.
        val active = viewModel.rowsWhen { items -> items.none { it is EventVO && it.id == 7001L } && items.any { it is EventVO } }
        assertEquals(listOf(7002L), active.filterIsInstance<EventVO>().map { it.id })
        assertTrue(viewModel.isFilterEnabled.value!!)

        // Hiding hockey as well leaves nothing, so the only row is a problem state whose action
        // offers to clear the filter.
        viewModel.setFilterState(FilterState(hiddenDisciplineIds = setOf(2L), hideFinished = true))
        val empty = viewModel.rowsWhen { items -> items.any { it is ProblemStateVO } }
        assertEquals(ResultsProblemStateAction.ACTION_CLEAR_FILTER, (empty.single() as ProblemStateVO).action)

        viewModel.clearFilter()
        // After clearFilter, all three rows of the day return: two events and the sub-event.
        assertEquals(3, viewModel.rowsWhen { items -> items.count { it is EventVO || it is SubEventVO } == 3 }
            .count { it is EventVO || it is SubEventVO })
        assertFalse(viewModel.isFilterEnabled.value!!)
    }

    @Test
    fun aFailedLoadShowsTheRetryStateAndHidesTheFilter() {
        val viewModel = viewModel()
        // Waits until no SponsorLoadingVO item is left, so the first load has settled before the
        // server goes away.
        viewModel.rowsWhen { items -> items.none { it.javaClass.simpleName == "SponsorLoadingVO" } }
        // Closing the server makes the next request fail.
        server.close()
        viewModel.loadResults()
        val rows = viewModel.rowsWhen { items -> items.any { it is ProblemStateVO } }
        // A failed load yields a single problem state with the reload action, and the filter is
        // hidden.
        assertEquals(ResultsProblemStateAction.ACTION_RELOAD, (rows.single() as ProblemStateVO).action)
        assertFalse(viewModel.isFilterVisible.value!!)
    }
}
