/*
 * Tests TopUC's rxTopTable stream. A TestObserver subscribes before any load, then load runs the
 * smart filters, live and upcoming updates in that order, each blocking until it completes, and
 * the checks read the last emitted table. Later input, such as favourites from the fixture or a
 * chosen smart filter's events, makes the stream emit a new table that the same observer sees.
 */
package com.meldalor.top.commons

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.event.Section
import com.meldalor.top.commons.domain.models.TopTable
import com.solrerix.app.di.TopGraphFixture
import io.reactivex.observers.TestObserver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The top screen's table from the stand-in line's top events, through the graph's [com.meldalor.top.commons.domain.usecase.TopUC]. */
@RunWith(RobolectricTestRunner::class)
class TopUCTest {

    private val fixture = TopGraphFixture()
    private val topUC = fixture.graph.topUCProvider.get()

    @After
    fun tearDown() = fixture.close()

    /**
     * Takes the newest emitted table, and the cast fails the test if that emission is an Error.
     */
    private fun TestObserver<FallibleInstance<TopTable>>.table(): List<Section> =
        (values().last() as FallibleInstance.Success).instance.sections

    private fun load() {
        topUC.updateSmartFilters("en").blockingAwait()
        topUC.updateEventsByLineType(LineType.LIVE, "en").blockingAwait()
        topUC.updateEventsByLineType(LineType.UPCOMING, "en").blockingAwait()
    }

    @Test
    fun theTopListIsBuiltFromTheBackendsEventsWithTheFavouriteSportFirst() {
        // Subscribing before the load lets the observer record the tables each update produces.
        val tables = topUC.rxTopTable.test()
        load()

        val sections = tables.table()
        assertEquals(listOf(Section.SuperTopSection::class, Section.SmartFilterSection::class, Section.DisciplineSection::class,
            Section.DisciplineSection::class), sections.map { it::class })
        // No smart filter is chosen: the filters come without events.
        assertEquals(listOf("Top football", "Hockey tonight"), (sections[1] as Section.SmartFilterSection).smartFilters.map { it.name })
        assertTrue((sections[1] as Section.SmartFilterSection).smartFilters.all { it.disciplines.isEmpty() })
        assertEquals(listOf("Football", "Hockey"), sections.drop(2).map { (it as Section.DisciplineSection).discipline.disciplineName })
        // Upcoming was loaded last, so it is the last updated line type.
        assertEquals(LineType.UPCOMING, (topUC.rxUpdatedLineType.blockingFirst() as com.solrerix.core.common.data.Some).value)

        // The coupon's marks come from the program's bet use case: TopGraphBetUCTest.
        fixture.favourites.accept(setOf(2))
        assertEquals("Hockey", (tables.table()[2] as Section.DisciplineSection).discipline.disciplineName)
    }

    @Test
    fun aChosenSmartFilterCarriesItsOwnEvents() {
        val tables = topUC.rxTopTable.test()
        load()
        // Loads filter 2's events after the regular load, so the next table gives them to that
        // filter only.
        topUC.updateEventsBySmartFilter(2, "en").blockingAwait()

        val filters = (tables.table()[1] as Section.SmartFilterSection).smartFilters
        // Filter 1 has no loaded events and holds no disciplines, while filter 2 holds hockey.
        assertEquals(listOf(0, 1), filters.map { it.disciplines.size })
        assertEquals(listOf(2001), filters.last().disciplines.single().tournaments.flatMap { it.events }.map { it.eventID })
    }
}
