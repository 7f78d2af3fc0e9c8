package com.meldalor.line.commons

import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.line.commons.domain.data.SportTable
import com.solrerix.app.di.TopGraphFixture
import com.solrerix.core.common.data.Some
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The line screen's table from the stand-in line, through the graph's [com.meldalor.line.commons.domain.usecase.SportUC]. */
@RunWith(RobolectricTestRunner::class)
class SportUCTest {

    private val fixture = TopGraphFixture()
    private val sportUC = fixture.graph.sportUCProvider.get()

    @After
    fun tearDown() = fixture.close()

    private val tables = sportUC.rxSportTable.test()

    /** Per discipline: its name, whether it is loaded, and its tournaments with their loaded events. */
    private fun table() = (tables.values().last() as SportTable.Success).data.let { data ->
        data.lineType to data.sections.map { section ->
            Triple(section.discipline.disciplineName, section.discipline.isLoaded,
                section.discipline.tournaments.map { it.tournamentName to it.events.map { e -> e.eventID } })
        }
    }

    /** Runs the check until it holds (the followed events that the table joins come from the database's executor). */
    private fun settled(check: () -> Unit) {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            try {
                return check()
            } catch (e: Throwable) {
                if (System.currentTimeMillis() > deadline) throw e
                Thread.sleep(50)
            }
        }
    }

    @Test
    fun theLineIsFilteredByTheSelectedDiscipline() {
        // No line type asked: the live line has events, so it is shown, with the first sport chosen.
        sportUC.updateByLineType("en", null, emptySet(), null, null).blockingAwait()
        settled {
            assertEquals(LineType.LIVE to listOf(
                Triple("Football", true, listOf("England. Premier League" to listOf(1001))),
                Triple("Hockey", false, emptyList()),
            ), table())
        }
        assertEquals(Some(1), sportUC.rxSelectedDisciplineID.blockingFirst())

        sportUC.updateByLineType("en", LineType.LIVE, setOf(2), null, null).blockingAwait()
        settled { assertEquals(listOf(false, true), table().second.map { it.second }) }
        assertEquals(listOf("KHL" to listOf(2001)), table().second.last().third)
    }

    @Test
    fun theUpcomingLineOpensTheFavouriteSportAndOnlyItsFirstTournament() {
        fixture.favourites.accept(setOf(1))
        sportUC.updateByLineType("en", LineType.UPCOMING, emptySet(), null, null).blockingAwait()

        // The upcoming line has football only; its first tournament is expanded, the next listed without events.
        settled {
            assertEquals(LineType.UPCOMING to listOf(
                Triple("Football", true, listOf("England. Premier League" to listOf(1002), "Spain. La Liga" to emptyList())),
            ), table())
        }
    }
}
