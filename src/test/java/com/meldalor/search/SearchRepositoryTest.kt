/*
 * Gets the search repository from the fixture's graph and runs searches against the fixture's
 * server. A result has three lists, live, line and competitions, each of tournaments with their
 * events; ids() reduces them to tournament ids per list. TournamentIdsFilter is then applied to a
 * wide result to show how a tournament list narrows every list. Closing the fixture first turns
 * the search into an Error value.
 */
package com.meldalor.search

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.search.api.network.dto.SearchDTO
import com.meldalor.search.impl.fon.ui.viewmodel.TournamentIdsFilter
import com.solrerix.app.di.TopGraphFixture
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Event search through the betting screens' graph, on the stand-in backend's line. */
@RunWith(RobolectricTestRunner::class)
class SearchRepositoryTest {

    private val fixture = TopGraphFixture()

    @After
    fun tearDown() = fixture.close()

    private fun search(query: String): SearchDTO =
        (fixture.graph.searchRepositoryProvider.get().search(query).blockingGet() as FallibleInstance.Success).instance

    /**
     * Ids per list, in the order live, line, competitions.
     */
    private fun SearchDTO.ids() = listOf(live, line, competitions).map { list -> list.map { it.competitionId } }

    @Test
    fun aTeamNameFindsItsEventUnderItsTournamentOnItsLine() {
        val found = search("chelsea")

        val tournament = found.live.single()
        assertEquals(101, tournament.competitionId)
        val event = tournament.events.single()
        assertEquals(1001 to "Arsenal — Chelsea", event.id to event.name)
        assertEquals(LineType.LIVE, event.lineType)
        assertEquals(1 to 0, event.score)
        // The team's event is found only live, and the request went to the line search path.
        assertTrue(found.line.isEmpty() && found.competitions.isEmpty())
        assertTrue(fixture.server.log.any { it.startsWith("GET /line/mobile/search") })
    }

    @Test
    fun aTournamentNameFindsTheTournamentWithAllItsEventsAndThePayloadsTournamentsNarrowIt() {
        val found = search("league")
        assertEquals(listOf("England. Premier League"), found.competitions.map { it.competitionName })
        // The sport goes before a tournament name that does not start with it.
        assertEquals("Football. England. Premier League", found.competitions.single().strippedCompetitionName())
        assertEquals(listOf(LineType.LIVE, LineType.UPCOMING), found.competitions.single().events.map { it.lineType })

        // A search opened for some tournaments keeps only theirs, on every list.
        val wide = search("a")
        // For "a", live holds 101 and 201, line holds 102, and competitions hold 101 and 102.
        assertEquals(listOf(listOf(101, 201), listOf(102), listOf(101, 102)), wide.ids())
        val narrowed = TournamentIdsFilter(listOf(102)).invoke(FallibleInstance.Success(wide)) as FallibleInstance.Success
        // With only 102 kept, live is left empty and the other two keep just 102.
        assertEquals(listOf(emptyList(), listOf(102), listOf(102)), narrowed.instance.ids())
        // Without tournaments nothing is left out.
        val all = TournamentIdsFilter(null).invoke(FallibleInstance.Success(wide)) as FallibleInstance.Success
        assertEquals(wide.ids(), all.instance.ids())
    }

    @Test
    fun aLineThatCannotBeReachedGivesAFailedSearchNotAnError() {
        // Closing the fixture before the search leaves the server unreachable.
        fixture.close()
        // The failure comes back as an Error value; blockingGet does not throw.
        assertTrue(fixture.graph.searchRepositoryProvider.get().search("chelsea").blockingGet() is FallibleInstance.Error)
    }
}
