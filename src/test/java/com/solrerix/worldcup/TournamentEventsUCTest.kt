/*
 * Resolves the tournament events use case from the app's component. Each test instance starts a
 * local StubServer and points the backend URL at it. getEvents takes a language and tournament id
 * sets and returns a DisciplinesBundle. A second overload takes event ids and returns one
 * discipline ordered by start time. Both results arrive as a FallibleInstance wrapping an
 * Optional.
 */
package com.solrerix.worldcup

import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.ui.Change
import com.meldalor.core.sportbook.api.event.Discipline
import com.solrerix.app.AppTestRunner
import com.solrerix.app.di.BetSlipAccess
import com.solrerix.app.di.BettingAppComponent
import com.solrerix.core.common.data.None
import com.solrerix.worldcup.impl.fon.domain.model.DisciplinesBundle
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import stub.server.LineArea
import stub.server.StubServer

/** The tournament's line events through the app's world cup graph, on the stand-in backend's line. */
@RunWith(AppTestRunner::class)
class TournamentEventsUCTest {
    /**
     * The server starts when the test object is built and is closed after each test.
     */
    private val server = StubServer().start()
    /**
     * The backend URL is set before the world cup graph is first used, so every request goes to
     * this server.
     */
    private val component = BettingAppComponent.of(ApplicationProvider.getApplicationContext()).apply {
        backendSettings().backendUrl = server.baseUrl.toHttpUrl()
    }
    /**
     * A getter, so each access asks the provider again.
     */
    private val uc get() = component.worldCupGraph().tournamentEventsUCProvider.get()

    @After
    fun stop() = server.close()

    /**
     * Waits up to 20 seconds and casts to Success, so an Error result fails with a cast exception.
     * It then turns the Optional into a nullable value.
     */
    private fun <T : Any> Single<FallibleInstance<com.solrerix.core.common.data.Optional<T>>>.ok(): T? =
        (timeout(20, TimeUnit.SECONDS).blockingGet() as FallibleInstance.Success).instance.toNullable()

    /**
     * Flattens the event ids of all tournaments in order, and gives null when the discipline
     * itself is null.
     */
    private fun Discipline?.eventIds() = this?.tournaments?.flatMap { it.events }?.map { it.eventID }

    /**
     * Asks for tournaments 101 and 102 with an empty third set. The !! requires a present bundle.
     */
    private fun bundle(): DisciplinesBundle = uc.getEvents("en", setOf(101), setOf(102), emptySet()).ok()!!

    @Test
    fun `the line comes in parts by tournament, live first, quotes marked against the last load`() {
        // Config and the special tables catalog are each loaded and waited on, up to 20 seconds,
        // before the first request.
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        BetSlipAccess.topGraph(component).specialTablesCatalogRepositoryProvider.get()
            .updateCatalog(lang = "en").timeout(20, TimeUnit.SECONDS).blockingGet()

        val first = bundle()
        assertEquals(listOf(1001, 1002), first.outcomesDiscipline.eventIds())
        assertEquals(listOf(1003), first.competitionsDiscipline.eventIds())
        assertNull(first.specialBetsDiscipline)

        val line = server.area<LineArea>()
        val old = line.events.single { it.id == 1002 }
        // Event 1002 is added again with the same fields but new quotes (1.6, 4.2, 5.5). The next
        // load shows how each quote moved against the previous one.
        line.addEvent(LineArea.Event(old.id, old.tournament, old.team1, old.team2, old.live, old.startTimeSeconds, old.priority, listOf(1.6, 4.2, 5.5)))
        val quotes = bundle().outcomesDiscipline!!.tournaments.single().events.single { it.eventID == 1002 }
            .quotesByMarketID.getValue(1).single().quotes
        // For the three quotes of market 1: the first rose, the second stayed and the third fell.
        assertEquals(listOf(Change.UP, Change.NONE, Change.DOWN), quotes.map { it.valueChange })

        // By ids the schedule goes by start time: the live match began before the upcoming one.
        assertEquals(listOf(1001, 1003), uc.getEvents("en", setOf(1003, 1001)).ok().eventIds())
    }

    @Test
    fun `no tournaments or ids ask nothing and give nothing`() {
        // All three sets are empty, so the result is Success holding None.
        assertEquals(None, uc.getEvents("en", emptySet(), emptySet(), emptySet()).blockingGet().let { (it as FallibleInstance.Success).instance })
        // Null ids give an empty Optional, which ok() turns into null.
        assertNull(uc.getEvents("en", null).ok())
    }
}
