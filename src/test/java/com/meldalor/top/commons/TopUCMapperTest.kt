/*
 * Tests the TopUCMapper that TopGraphFixture's dependency graph provides, fed with top events that
 * the graph's repository loads from the fixture's server. topEvents merges the live and upcoming
 * loads, as the top use case does, and the mapper turns them into disciplines, super-top events,
 * smart filters and finally sections. Passing an empty earlier list gives plain values, while
 * passing an earlier load makes the mapper mark what moved. updateQuotesState then lays quote
 * states over already mapped disciplines. The fixture is closed after each test.
 */
package com.meldalor.top.commons

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.domain.ComboFactor
import com.meldalor.core.api.domain.ComboParts
import com.meldalor.core.api.domain.CompositeQuoteID
import com.meldalor.core.api.domain.IndependentQuotesBundle
import com.meldalor.core.api.domain.quote.QuoteState
import com.meldalor.core.sportbook.api.event.Event
import com.meldalor.core.sportbook.api.event.EventTime
import com.meldalor.core.sportbook.api.event.EventType
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.event.ScoreChange
import com.meldalor.core.sportbook.api.event.Section
import com.meldalor.top.commons.domain.models.TopEvent
import com.solrerix.app.di.TopGraphFixture
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.LineArea

/** The top screen's tree built by the graph's [com.meldalor.top.commons.domain.mapper.TopUCMapper] from the stand-in line's top events. */
@RunWith(RobolectricTestRunner::class)
class TopUCMapperTest {

    private val fixture = TopGraphFixture()
    /**
     * Read through getters, so each use asks the graph and its provider at the time of the call.
     */
    private val graph get() = fixture.graph
    private val mapper get() = graph.topUCMapperProvider.get()

    @After
    fun tearDown() = fixture.close()

    /** Live events first, then the upcoming ones not already live, as the top use case joins them. */
    private fun topEvents(): List<TopEvent> {
        val repository = graph.topRepositoryProvider.get()
        fun load(lineType: LineType) =
            (repository.getEventsByLineType(lineType, "en").blockingGet() as FallibleInstance.Success).instance.data
        val live = load(LineType.LIVE)
        // An event that is both live and upcoming is kept once, in its live version. For example,
        // if 1001 came in both loads, only the live copy stays.
        return live + load(LineType.UPCOMING).filter { event -> live.none { it.eventID == event.eventID } }
    }

    /**
     * Flattens sections down to their events in section order, taking every discipline of every
     * smart filter. The same event can appear more than once when several sections hold it, which
     * the last test counts on.
     */
    private fun List<Section>.events(): List<Event> = flatMap { section ->
        when (section) {
            is Section.DisciplineSection -> listOf(section.discipline)
            is Section.SuperTopSection -> section.disciplines
            is Section.SmartFilterSection -> section.smartFilters.flatMap { it.disciplines }
        }
    }.flatMap { it.tournaments }.flatMap { it.events }

    @Test
    fun theTopListIsBuiltFromTheBackendsEventsBySportAndTournament() {
        val events = topEvents()
        // An empty earlier list means nothing is compared, so no change marks are set. Hockey,
        // sport 2, is passed as the favourite.
        val sections = mapper.mapSections(
            superTop = mapper.mapSuperTopEvents(emptyList(), events),
            disciplines = mapper.mapEvents(emptyList(), events),
            smartFilters = emptyList(),
            favouriteDisciplines = setOf(2),
        )

        // Every event has priority 4 or more, so all are in the super top too; then the sports,
        // the favourite (hockey) first.
        assertTrue(sections.first() is Section.SuperTopSection)
        // Dropping the super top leaves only discipline sections, and the cast fails if any other
        // kind follows.
        val sports = sections.drop(1).map { (it as Section.DisciplineSection).discipline }
        assertEquals(listOf("Hockey", "Football"), sports.map { it.disciplineName })
        val football = sports.last()
        assertEquals(listOf(101 to listOf(1001, 1002), 102 to listOf(1003)),
            football.tournaments.map { t -> t.tournamentID to t.events.map { it.eventID } })
        assertEquals(listOf("Result"), football.markets.map { it.marketName })

        val arsenal = football.tournaments.first().events.first()
        val teams = arsenal.eventType as EventType.FullTeamEvent
        assertEquals("Arsenal" to "Chelsea", teams.team1Name to teams.team2Name)
        assertTrue(arsenal.eventTime is EventTime.Live.WithTimer)
        // With no earlier events, the first two values of the change are equal: both are the
        // current score 1.
        assertEquals(ScoreChange("1", "1", null, null), arsenal.eventScores!!.mainTimeScore!!.team1Score)
        // Market id 1 holds one row of quotes.
        assertEquals(listOf(2.1, 3.4, 3.5), arsenal.quotesByMarketID.getValue(1).single().quotes.map { it.value })
        assertTrue(football.tournaments.first().events.last().eventTime is EventTime.Upcoming)
    }

    @Test
    fun eachTournamentCountsOnlyItsOwnEvents() {
        val football = mapper.mapEvents(emptyList(), topEvents()).single { it.disciplineName == "Football" }
        // The counts are per tournament: 101 holds 1001 and 1002, and 102 holds only 1003, not the
        // discipline's three.
        assertEquals(listOf(101 to 2, 102 to 1), football.tournaments.map { it.tournamentID to it.rootEventsCount })
    }

    @Test
    fun aScoreAndAQuoteThatMovedSinceTheLastLoadShowTheChange() {
        val before = topEvents()
        // Adding event 1001 again changes what the next load returns. The new event has quotes
        // 1.9, 3.4 and 3.9 instead of 2.1, 3.4 and 3.5, and its score is 2:0.
        val line = fixture.server.area<LineArea>()
        val arsenal = line.events.first { it.id == 1001 }
        line.addEvent(LineArea.Event(1001, arsenal.tournament, "Arsenal", "Chelsea", live = true, arsenal.startTimeSeconds,
            arsenal.priority, listOf(1.9, 3.4, 3.9), 2 to 0))

        // Passing the earlier load makes the mapper compare each event with its former version.
        val event = mapper.mapEvents(before, topEvents()).flatMap { it.tournaments }.flatMap { it.events }.first { it.eventID == 1001 }
        // The first team's score went from 1 to 2, so the change holds "1" then "2".
        assertEquals(ScoreChange("1", "2", null, null), event.eventScores!!.mainTimeScore!!.team1Score)
        val quotes = event.quotesByMarketID.getValue(1).single().quotes
        // Only the first and third quotes moved (2.1 to 1.9 and 3.5 to 3.9), which gives true,
        // false, true.
        assertEquals(listOf(true, false, true), quotes.map { it.valueChange != com.meldalor.core.api.ui.Change.NONE })
    }

    @Test
    fun quoteStatesMarkTheCouponTheIndependentBundleAndTheComboParts() {
        val disciplines = mapper.mapEvents(emptyList(), topEvents())
        // Puts the chosen quote in the cart and selects it, and names 923 as an independent bundle
        // quote, 922 as a combo quote and 921 as a combo part, all of event 1001.
        val chosen = QuoteState.default().copy(
            isInCart = true,
            isSelected = true,
            independentQuoteBundles = mapOf("1" to IndependentQuotesBundle(quoteIDs = setOf(923))),
            comboQuoteIDs = mapOf("1" to setOf(922)),
            comboParts = ComboParts(ComboFactor(1001, "1", 921, null), null),
        )
        // Only quote 921 of event 1001 gets a state; every other quote keeps the state the mapper
        // gives without an entry.
        val updated = mapper.updateQuotesState(disciplines, mapOf(CompositeQuoteID(1001, 921, "1") to chosen))

        val events = updated.flatMap { it.tournaments }.flatMap { it.events }
        val quotes = events.first { it.eventID == 1001 }.quotesByMarketID.getValue(1).single().quotes.associateBy { it.quoteID }
        assertTrue(quotes.getValue(921).isInCoupon && quotes.getValue(921).isSelected && quotes.getValue(921).isComboPart)
        // Being in the coupon belongs to 921 alone, so 922 is not marked although it is in the
        // same event.
        assertFalse(quotes.getValue(922).isInCoupon)
        // The state of the event's chosen quote marks the bundle and the combo's quotes of that event.
        assertTrue(quotes.getValue(923).isIndependent)
        assertTrue(quotes.getValue(922).isCombo)
        // Other events keep their quotes unmarked.
        assertTrue(events.filter { it.eventID != 1001 }.flatMap { it.quotesByMarketID.values.flatten() }.flatMap { it.quotes }
            .none { it.isInCoupon || it.isIndependent || it.isCombo })
    }

    @Test
    fun onlyTheActiveSmartFilterCarriesItsEventsAndAnEmptySuperTopIsLeftOut() {
        val filters = (graph.topRepositoryProvider.get().getSmartFilters("en").blockingGet() as FallibleInstance.Success).instance.data
        val hockey = mapper.mapEvents(emptyList(), topEvents().filter { it.disciplineID == 2 })

        // Only filter 2 is active, so only it receives the hockey disciplines, and filter 1 keeps
        // none.
        val smartFilters = mapper.mapSmartFilters(filters, activeSmartFilterID = 2, smartFilterEvents = hockey)
        assertEquals(listOf("Top football" to 0, "Hockey tonight" to 1), smartFilters.map { it.name to it.disciplines.size })

        // An empty super-top list produces no super-top section, so the smart filters come first.
        val sections = mapper.mapSections(emptyList(), hockey, smartFilters, emptySet())
        assertEquals(listOf(Section.SmartFilterSection::class, Section.DisciplineSection::class), sections.map { it::class })
        // Event 2001 appears twice: once under the active smart filter and once under its own
        // sport.
        assertEquals(listOf(2001, 2001), sections.events().map { it.eventID })
    }
}
