/*
 * Tests the graph's use-case mappers on events loaded through the sport repository. The event
 * mapper builds per-discipline sections and then applies coupon and favourite state. The scores
 * mapper compares current scores with a previous load. The markets mapper builds classic, table
 * and special-table layouts. Cases the server's line does not hold are built by copying a loaded
 * event with changed fields.
 */
package com.meldalor.line.commons

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.sportbook.api.event.ExtraEvent
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.event.QuotesInfo
import com.meldalor.core.sportbook.api.event.Score
import com.meldalor.core.sportbook.api.event.ScoreChange
import com.meldalor.core.sportbook.commons.specialtablescatalog.data.SportCatalog
import com.meldalor.core.sportbook.commons.specialtablescatalog.data.SportSpecialTable
import com.meldalor.core.sportbook.commons.specialtablescatalog.data.SportSpecialTableColumn
import com.meldalor.line.commons.domain.data.SportEvent
import com.meldalor.visualsettings.api.VisualEventMode
import com.solrerix.app.di.TopGraphFixture
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The line use case's score and market mappers, from the graph, on the stand-in line's events. */
@RunWith(RobolectricTestRunner::class)
class SportUCMappersTest {

    private val fixture = TopGraphFixture()
    private val graph get() = fixture.graph

    @After
    fun tearDown() = fixture.close()

    /**
     * Loads events of the given tournaments through a fresh repository from the provider; a failed
     * load ends in a ClassCastException.
     */
    private fun events(lineType: LineType, vararg tournamentIds: Int): List<SportEvent> =
        (graph.sportRepositoryProvider.get().getEventsByTournamentIds("en", lineType, tournamentIds.toSet()).blockingGet()
            as FallibleInstance.Success).instance

    /**
     * The third and fourth Score arguments are always null here.
     */
    private fun score(team1: String, team2: String, comment: String? = null, title: String? = null) =
        Score(team1, team2, null, null, comment, title)

    @Test
    fun theLineIsFilteredByTheSelectedDisciplineAndTheFavouriteComesFirst() {
        val repository = graph.sportRepositoryProvider.get()
        fun <T> FallibleInstance<T>.ok() = (this as FallibleInstance.Success).instance
        val disciplines = repository.getDisciplines("en", LineType.LIVE).blockingGet().ok()
        val tournaments = repository.getTournaments("en", LineType.LIVE, setOf(2), null).blockingGet().ok()
        val mapper = graph.sportUCMapperProvider.get()

        // Hockey (2) is the selected discipline and hockey's markets and tournaments are passed,
        // with the events of tournament 201 and an empty catalog of version 0.
        val mapped = mapper.mapEvents(
            disciplines, VisualEventMode.CLASSIC, setOf(2), tournaments.markets, tournaments.tournaments, emptyMap(),
            emptyList(), events(LineType.LIVE, 201), SportCatalog(0, emptyList()),
        )
        // Both live sports are listed; only hockey, the selected one, holds its tournaments and events.
        assertEquals(listOf("Football" to false, "Hockey" to true), mapped.map { it.disciplineName to it.isLoaded })
        // Football is listed but holds no tournaments because only hockey is selected.
        assertTrue(mapped.first().tournaments.isEmpty())
        val khl = mapped.last().tournaments.single()
        assertEquals("KHL" to listOf(2001), khl.tournamentName to khl.events.map { it.eventID })
        assertEquals(listOf("Result"), mapped.last().markets.map { it.marketName })

        // A subscription on event 2001 marks it as a favourite; the subscription type is simply
        // the first enum value.
        val subscription = com.meldalor.subscription.api.domain.data.EventSubscription(2001, "SKA", "CSKA", null, null,
            com.meldalor.core.api.data.EventSubscriptionType.values().first(), "KHL", 201, 2, LineType.LIVE)
        val chosen = com.meldalor.core.api.domain.quote.QuoteState.default().copy(isInCart = true)
        // The cart state is keyed by CompositeQuoteID(2001, 922, "1"), so only quote 922 of event
        // 2001 should end up in the coupon.
        val updated = mapper.updateQuotesAndEventsState(mapped, mapOf(com.meldalor.core.api.domain.CompositeQuoteID(2001, 922, "1") to chosen), mapOf(2001 to subscription))
        val event = updated.last().tournaments.single().events.single()
        assertTrue(event.isInFavorite)
        assertEquals(listOf(922), event.quotesByMarketID.values.flatten().flatMap { it.quotes }.filter { it.isInCoupon }.map { it.quoteID })

        // With selected set {2}, sections come out as discipline 2 and then 1, the reverse of the
        // mapped list's order.
        assertEquals(listOf(2, 1), mapper.mapSections(updated, setOf(2)).map {
            it.discipline.disciplineID
        })
    }

    @Test
    fun scoresPairEachPeriodWithThePreviousLoadAndReadRedCardsFromItsComment() {
        val arsenal = events(LineType.LIVE, 101).single()
        // Previous load: main score 0:0 and one group holding a "1st half" score.
        val prev = arsenal.copy(scores = listOf(listOf(score("0", "0")), listOf(score("0", "0", title = "1st half"))))
        // Current load: main score 1:0, a second group holding the 1st and 2nd half, and a third
        // group with a "Corners" score.
        val now = arsenal.copy(scores = listOf(
            listOf(score("1", "0")),
            listOf(score("1", "0", title = "1st half"), score("0", "0", "Red card 0-1", "2nd half")),
            listOf(score("1", "1", title = "Corners")),
        ))

        val scores = graph.sportUCScoresMapperProvider.get().mapScores(now, prev)
        // ScoreChange pairs the previous and the current value: team 1's main score goes from "0"
        // to "1".
        assertEquals(ScoreChange("0", "1", null, null), scores.mainTimeScore!!.team1Score)
        // Each further group shows its last score; the second group had no match in the previous load.
        assertEquals(listOf("2nd half", "Corners"), scores.periodScores.map { it.title })
        // The count of 1 for team 2 comes from the "Red card 0-1" comment on the 2nd half score.
        assertEquals(1, scores.periodScores.first().team2RedCardCount)
        // Corners has no counterpart in the previous load, so its before and after values are both
        // "1".
        assertEquals(ScoreChange("1", "1", null, null), scores.periodScores.last().team1Score)
        // No extra event is set, so there is no penalty state.
        assertNull(scores.penaltyState)
    }

    @Test
    fun aPenaltyShootoutIsReadFromTheExtraEventForTheListedSports() {
        val arsenal = events(LineType.LIVE, 101).single()
        // A penalty extra event with score 2:1; only its titles and the round count are checked.
        val shootout = ExtraEvent(55, "Penalties", "Pen", score("2", "1", "x+* : +x"), isPenalty = true, isMeldalorOvertime = false)

        val scores = graph.sportUCScoresMapperProvider.get().mapScores(arsenal.copy(currentExtraEvent = shootout), null)
        assertEquals("Pen", scores.extraEventScore!!.title)
        assertEquals("Penalties", scores.scoresTitle!!.title)
        // Football (1) is a shootout sport: five rounds a side.
        assertEquals(5, scores.penaltyState!!.team1PenaltyState.teamPenaltyStateList.size)
    }

    @Test
    fun marketsOfTheSameNameMergeAcrossEventsAndTableModeFollowsTheSortedIds() {
        val events = events(LineType.UPCOMING, 101, 102)
        // Copies the first event as 9001 with special table 7 and its markets renamed "Outright"
        // with id 5.
        val special = events.first().copy(eventID = 9001, specialTableId = 7, markets = events.first().markets.map { it.copy(id = 5, name = "Outright") })
        val mapper = graph.sportUCMarketsMapperProvider.get()
        val catalog = SportCatalog(0, emptyList())

        // Classic mode with selected market ids {1} yields a single group.
        val classic = mapper.mapMarkets(events + special, setOf(1), catalog, VisualEventMode.CLASSIC).single()
        // The special table's event brings no market; both events' results are one column group.
        assertEquals("Result", classic.marketName)
        assertEquals(setOf(1), classic.compositeMarketID.marketIds)
        assertEquals(listOf("1", "Draw", "2"), classic.headers.map { it.title })

        // Asking for market id 2 in table mode yields no groups.
        assertTrue(mapper.mapMarkets(events, setOf(2), catalog, VisualEventMode.TABLE).isEmpty())
    }

    @Test
    fun aSpecialTableSplitsItsCaptionsIntoMarketsAndDropsColumnsWithoutQuotes() {
        val event = events(LineType.UPCOMING, 101).single()
        val quotes = event.markets.single().quotesInfo
        // Captions are split on "|": the last part becomes the header title and the rest, joined
        // by spaces, the market name, so "To win|Match|1" gives market "To win Match" with header
        // "1".
        val table = SportSpecialTable(7, "Winner", null, listOf(
            SportSpecialTableColumn("To win|Match|1", 921),
            SportSpecialTableColumn("To win|Match|2", 923),
            SportSpecialTableColumn("Other", 999),
        ), emptyMap())

        // Quotes are passed per event id; column 999 ("Other") has no quote in the event, so it is
        // dropped.
        val markets = graph.sportUCMarketsMapperProvider.get().mapSpecialMarkets(101, table, listOf(event), mapOf(event.eventID to quotes))
        val market = markets.single()
        assertEquals("To win Match", market.name)
        assertEquals(listOf("1" to setOf(921), "2" to setOf(923)), market.marketHeaders.map { it.title to it.factorsIds })
        // Only the odds of factors 921 and 923 remain, 1.5 and 6.0; the draw at 4.2 is not a table
        // column.
        assertEquals(listOf(1.5, 6.0), market.quotesInfo.single().quotes.map { it.value })
        // A null table yields no markets.
        assertTrue(graph.sportUCMarketsMapperProvider.get().mapSpecialMarkets(101, null, listOf(event), emptyMap()).isEmpty())
    }
}
