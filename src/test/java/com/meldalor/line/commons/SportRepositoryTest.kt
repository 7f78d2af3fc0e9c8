/*
 * Exercises the graph's sport repository against the server's line. The tests cover the upcoming
 * line mapped from disciplines through tournaments to events, a smart-filter result grouped with
 * CMS country flags, an unreachable line giving an empty discipline list, and quote changes
 * between two loads. Each test gets a new TopGraphFixture, which is closed after it.
 */
package com.meldalor.line.commons

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.core.api.ui.Change
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.line.commons.domain.mapper.SportUCQuotesMapper
import com.solrerix.app.di.TopGraphFixture
import io.reactivex.Single
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.ContentArea
import stub.server.LineArea

/** The line by sport through the betting screens' graph, on the stand-in backend's line. */
@RunWith(RobolectricTestRunner::class)
class SportRepositoryTest {

    private val fixture = TopGraphFixture()
    private val server get() = fixture.server
    private val graph get() = fixture.graph

    /**
     * Blocks and unwraps the success; a failure result fails the test with a ClassCastException.
     */
    private fun <T> Single<FallibleInstance<T>>.ok(): T = (blockingGet() as FallibleInstance.Success).instance

    @After
    fun tearDown() = fixture.close()

    @Test
    fun upcomingLineOfASportGoesFromTheSportToItsTournamentsToTheirEvents() {
        val repository = graph.sportRepositoryProvider.get()

        // Hockey has only a live event, so the upcoming line holds football alone.
        assertEquals(listOf("Football"), repository.getDisciplines("en", LineType.UPCOMING).ok().map { it.disciplineName })

        val tournaments = repository.getTournaments("en", LineType.UPCOMING, setOf(1), null).ok()
        // Tournament names join region and league, as in "England. Premier League".
        assertEquals(listOf(101 to "England. Premier League", 102 to "Spain. La Liga"), tournaments.tournaments.map { it.tournamentID to it.tournamentName })
        // The only market id reported for football's upcoming tournaments is 1.
        assertEquals(setOf(1), tournaments.markets)

        val event = repository.getEventsByTournamentIds("en", LineType.UPCOMING, setOf(101)).ok().single()
        assertEquals(1002, event.eventID)
        assertEquals("Liverpool" to "Everton", event.team1Name to event.team2Name)
        assertTrue(event.isUpcoming && event.isRootEvent)
        val market = event.markets.single()
        // A quote named after a team is headed by its side number, with the team kept as the subtitle.
        assertEquals(listOf("1" to "Liverpool", "Draw" to null, "2" to "Everton"), market.marketHeaders.map { it.title to it.subTitle })
        // Quote values follow the header order 1, Draw, 2.
        assertEquals(listOf(1.5, 4.2, 6.0), market.quotesInfo.single().quotes.map { it.value })
        assertNull(market.quotesInfo.single().title)
    }

    @Test
    fun aSmartFilterGroupsItsEventsBySportAndTournamentWithTheTournamentFlagFromTheCms() {
        // Puts a country-flag entry into the content area, then prepare loads that content class
        // into the fixture before the repository reads flags.
        server.area<ContentArea>().put(IContentRepositoryRx.CLASS_COUNTRY_FLAGS, "england", mapOf("regionId" to "0", "name" to "England", "logoSuggested" to "/flags/en.png"))
        fixture.content.prepare(IContentRepositoryRx.CLASS_COUNTRY_FLAGS).blockingAwait()

        val data = graph.sportRepositoryProvider.get().getEventsBySmartFilterId("en", LineType.LIVE, 1).ok()

        assertEquals(LineType.LIVE, data.lineType)
        // Discipline id paired with its root event count: sport 1 with one root event.
        assertEquals(listOf(1 to 1), data.disciplines.map { it.disciplineID to it.rootEventsCount })
        assertEquals(listOf(101), data.tournaments.map { it.tournamentID })
        assertEquals(listOf(1001), data.events.map { it.eventID })
        // The live score and timer come with the event; the flag of its tournament comes from the CMS.
        assertEquals("1:0", data.events.single().mainScore)
        // getValue throws if tournament 101 has no flag entry.
        assertEquals("England" to "/flags/en.png", data.countryFlagsByTournamentID.getValue(101).let { it.name to it.logoSuggestedUrl })
    }

    @Test
    fun disciplinesOfALineThatCannotBeReachedAreAnEmptyList() {
        // With the fixture closed the line cannot be reached, and the use case answers an empty
        // list rather than an error.
        fixture.close()
        assertEquals(emptyList<Any>(), graph.getDisciplinesUCProvider.get().getDisciplinesUC("en", LineType.LIVE).blockingGet())
    }

    @Test
    fun quotesOfAReloadedEventCarryTheirChangesSinceTheLastLoad() {
        val repository = graph.sportRepositoryProvider.get()
        val before = repository.getEventsByEventsIds("en", LineType.UPCOMING, setOf(1002)).ok().single()
        val line = server.area<LineArea>()
        val old = line.events.single { it.id == 1002 }
        // Re-adds event 1002 with the same fields but odds 1.6, 4.2, 5.5 in place of the 1.5, 4.2,
        // 6.0 loaded before.
        line.addEvent(LineArea.Event(old.id, old.tournament, old.team1, old.team2, old.live, old.startTimeSeconds, old.priority, listOf(1.6, 4.2, 5.5)))
        val after = repository.getEventsByEventsIds("en", LineType.UPCOMING, setOf(1002)).ok().single()

        val mapper = SportUCQuotesMapper()
        // Keyed by market id, with 1 being the result market: 1.5 to 1.6 is UP, 4.2 stays NONE,
        // and 6.0 to 5.5 is DOWN.
        val quotes = mapper.mapQuotes(before, after, emptyList()).getValue(1).single().quotes
        assertEquals(listOf(Change.UP, Change.NONE, Change.DOWN), quotes.map { it.valueChange })
        // A root event's quotes carry the event as their own and no sub-event.
        assertEquals(listOf(1002 to null), quotes.map { it.eventID to it.subEventID }.distinct())
        // Loaded for the first time, nothing has changed.
        assertEquals(setOf(Change.NONE), mapper.mapQuotes(null, after, emptyList()).getValue(1).single().quotes.map { it.valueChange }.toSet())
    }
}
