package com.solrerix.app.di

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.commons.discipline.ui.vo.LineDisciplineVO
import com.meldalor.core.sportbook.api.event.TeamNames
import com.meldalor.line.api.ui.data.LinePayload
import com.meldalor.line.impl.fon.ui.data.LineTableQuoteState
import com.meldalor.line.impl.fon.ui.viewmodel.LineViewModel
import com.meldalor.line.impl.fon.ui.vo.table.LineTableComplexTournamentHeaderVO
import com.meldalor.line.impl.fon.ui.vo.table.LineTableEventVO
import com.solrerix.app.AppTestRunner
import java.time.Duration
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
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

    private fun idleUntil(condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    private fun viewModelOn(payload: LinePayload): Pair<ComponentActivity, LineViewModel> {
        val intent = Intent(app, ComponentActivity::class.java).putExtra("payload", payload)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java, intent).setup().get()
        val viewModel = ViewModelProvider(activity.viewModelStore,
            component.viewModelFactory().over(activity.defaultViewModelProviderFactory),
            activity.defaultViewModelCreationExtras)[LineViewModel::class.java]
        viewModel.onStart()
        return activity to viewModel
    }

    private fun LineViewModel.events() = state.value?.items.orEmpty().filterIsInstance<LineTableEventVO>()

    @Test
    fun `opened on football live, the line shows the football tournaments with their live events and quotes`() {
        val (activity, viewModel) = viewModelOn(LinePayload(LineType.LIVE, disciplineId = 1))
        idleUntil { viewModel.events().isNotEmpty() }

        val state = viewModel.state.value!!
        assertEquals(listOf(1, 2), state.disciplines.map { (it as LineDisciplineVO).disciplineID })
        assertEquals(1, state.selectedDiscipline)
        val headers = state.items.filterIsInstance<LineTableComplexTournamentHeaderVO>()
        assertEquals(listOf(101), headers.map { it.tournament.tournamentID })
        val event = viewModel.events().single()
        assertEquals(1001, event.eventId)
        assertEquals("Arsenal", (event.teamNames as TeamNames.MultipleName).teamName1!![app])
        val quotes = (event.quoteState as LineTableQuoteState.Quotes).quotes
        assertEquals(3, quotes.size)
        activity.finish()
    }
}
