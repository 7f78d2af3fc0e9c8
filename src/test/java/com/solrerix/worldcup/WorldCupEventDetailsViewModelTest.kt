/*
 * Builds WorldCupEventDetailsViewModel through the real app component, pointed at a local
 * StubServer, and checks the view objects it emits for one match. Each test either puts a
 * "Content.Championat" entry into the server's ContentArea or leaves it empty, then calls state.
 * state loads config, launches a ComponentActivity whose intent carries the payload, resolves the
 * view model through the component's factory and waits on its state LiveData. Every test instance
 * starts its own server, and stop closes it.
 */
package com.solrerix.worldcup

import android.content.Intent
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.event.api.ui.state.EventWhoWinnerState
import com.solrerix.app.AppTestRunner
import com.solrerix.app.BettingApplication
import com.solrerix.app.di.BettingAppComponent
import com.solrerix.ui.core.common.ext.asVO
import com.solrerix.worldcup.api.ui.data.WorldCupEventDetailsPayload
import com.solrerix.worldcup.impl.fon.ui.viewmodel.WorldCupEventDetailsViewModel
import com.solrerix.worldcup.impl.fon.ui.widget.statistic.EventDetailsPageVO
import com.solrerix.worldcup.impl.fon.ui.widget.statistic.WorldCupPlayersRowVO
import com.solrerix.worldcup.impl.fon.ui.widget.statistic.WorldCupStatisticsRowVO
import com.solrerix.worldcup.impl.fon.ui.widget.statistic.WorldCupTrainersRowVO
import com.solrerix.worldcup.impl.fon.ui.widget.statistic.vo.WorldCupEventDetailsVO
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
import stub.server.ContentArea
import stub.server.StubServer

/** The match details' view model as the app's world cup graph makes it, over the stand-in CMS. */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class WorldCupEventDetailsViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<BettingApplication>()
    private val server = StubServer().start()
    /**
     * Property initializers run in declaration order, so the server already exists here. Its URL
     * is set as the backend before any request goes through the component, so config and content
     * requests both reach it.
     */
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }

    /**
     * Closes the server that this test instance started.
     */
    @After
    fun stop() = server.close()

    private fun state(eventId: Int): List<IViewObject> {
        // Blocks for up to 20 seconds on the config load. The view model is created only after
        // this, so it sees the loaded config.
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        // The payload rides in the launch intent under "payload". The toolbar assertion below
        // shows that the view model received it.
        val intent = Intent(app, ComponentActivity::class.java)
            .putExtra("payload", WorldCupEventDetailsPayload("Euro. Final".asVO(), eventId))
        val activity = Robolectric.buildActivity(ComponentActivity::class.java, intent).setup().get()
        // The component's viewModelFactory is layered over the activity's default factory. The
        // activity's default creation extras carry the intent extras, so the view model is built
        // by the app graph and still gets the activity's arguments.
        val viewModel = ViewModelProvider(activity.viewModelStore,
            component.viewModelFactory().over(activity.defaultViewModelProviderFactory),
            activity.defaultViewModelCreationExtras)[WorldCupEventDetailsViewModel::class.java]
        assertEquals("Euro. Final", viewModel.toolbarState.value!![app])
        // Waits for a non-empty list, so an empty initial state is skipped instead of being
        // returned.
        return viewModel.state.await { it.isNotEmpty() }
    }

    /**
     * Polls the LiveData until done accepts its value or 10 seconds pass, then returns the value.
     * The empty observeForever observer keeps the LiveData active so its upstream work runs. If
     * the deadline passes while the value is still null, the !! throws.
     */
    private fun <T> LiveData<T>.await(done: (T) -> Boolean): T {
        observeForever {}
        val deadline = System.currentTimeMillis() + 10_000
        while (value?.let(done) != true && System.currentTimeMillis() < deadline) {
            // Each round advances the paused main looper by 50 ms of fake time, then sleeps 20 ms
            // of real time so background threads can post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        return value!!
    }

    @Test
    fun `a finished match shows its teams, score, winner and the line-ups and events pages`() {
        // Tournament "euro-2024": team 1 has a trainer and team 2 has none. Match 101 ended 1:2
        // and has one statistic, for player 10 of team 2.
        server.area<ContentArea>().put("Content.Championat", "euro-2024", mapOf(
            "teams" to listOf(
                mapOf("object" to mapOf("teamId" to 1, "caption" to "Spain", "trainer" to "Coach A")),
                mapOf("object" to mapOf("teamId" to 2, "caption" to "Italy")),
            ),
            "events" to listOf(mapOf("object" to mapOf(
                "id" to "m1", "eventId" to 101, "team1Id" to 1, "team2Id" to 2, "finished" to true,
                "score1" to 1, "score2" to 2,
                "team1Players" to listOf(mapOf("object" to mapOf("number" to 9, "name" to "Morata", "role" to "FORWARD"))),
                "team2Players" to listOf(
                    mapOf("object" to mapOf("number" to 1, "name" to "Donnarumma", "role" to "GOALKEEPER")),
                    mapOf("object" to mapOf("number" to 10, "name" to "Chiesa", "role" to "FORWARD")),
                ),
                "statistic" to listOf(mapOf("object" to mapOf("playerNumber" to 10, "teamId" to 2, "minute" to "60", "type" to 4))),
            ))),
        ))

        // A found match yields exactly one view object, which holds the whole details card.
        val details = state(101).single() as WorldCupEventDetailsVO

        assertEquals(listOf("Spain", "Italy", "1", "2"),
            listOf(details.team1Name, details.team2Name, details.team1Score, details.team2Score).map { it[app] })
        // The 1:2 score makes team 2 the winner.
        assertEquals(EventWhoWinnerState.Team2, details.whoWinnerState)
        assertEquals(listOf(EventDetailsPageVO.Type.TEAM_STATISTICS, EventDetailsPageVO.Type.EVENTS_STATISTIC),
            details.eventDetailsPages.map { it.type })
        val lineUps = details.eventDetailsPages[0].items
        assertEquals("Coach A", lineUps.filterIsInstance<WorldCupTrainersRowVO>().single().trainer1!![app])
        // Rows pair the players by place: the shorter side has none in the second row.
        val rows = lineUps.filterIsInstance<WorldCupPlayersRowVO>()
        // Team 1 lists one player and team 2 lists two, so the second row has no left-hand player.
        assertEquals(listOf("Morata" to "Donnarumma", null to "Chiesa"),
            rows.map { it.player1?.name?.get(app) to it.player2?.name?.get(app) })
        // Chiesa's single event comes from the statistic with playerNumber 10 and teamId 2.
        assertEquals(1, rows[1].player2!!.events.size)
        val goal = details.eventDetailsPages[1].items.filterIsInstance<WorldCupStatisticsRowVO>().single()
        // The row starts with the minute "60". player1Name is null and player2Name is Chiesa
        // because the statistic belongs to team 2.
        assertEquals(listOf("60", null, "Chiesa"), listOf(goal.time[app], goal.player1Name?.get(app), goal.player2Name!![app]))
    }

    @Test
    fun `a match the tournament page lacks gives a problem state`() {
        // Nothing is put on the server, so match 101 is missing and the state is a single problem
        // view object instead of details.
        assertTrue(state(101).single() is ProblemStateVO)
    }
}
