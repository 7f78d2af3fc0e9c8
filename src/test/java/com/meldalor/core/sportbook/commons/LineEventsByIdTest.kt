/*
 * Loads line events by id through TopGraphFixture's DI graph on a stub backend. It maps an event's
 * subcategories to a quote-group row, with and without a blocked event, and checks
 * ScoreChangeMapper on two score maps. The fixture is created per test instance and closed after
 * each test.
 */
package com.meldalor.core.sportbook.commons

import com.meldalor.core.api.data.Resource
import com.meldalor.core.api.domain.CompositeQuoteID
import com.meldalor.core.api.domain.quote.QuoteState
import com.meldalor.core.sportbook.api.event.LineEventData
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.quote.domain.QuoteWidgetState
import com.meldalor.core.sportbook.api.scorechange.ScoreInfo
import com.meldalor.core.sportbook.commons.ui.mapper.ScoreChangeMapper
import com.meldalor.core.sportbook.commons.ui.vo.quotegroup.SingleTitleQuoteGroupVO
import com.meldalor.core.sportbook.impl.fon.R
import com.solrerix.app.di.TopGraphFixture
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Line events looked up by id (what the search's recent events and the followed events load) on
 * the stand-in backend's line, their quotes as a quote-group row, and the score changes between
 * two updates.
 */
@RunWith(RobolectricTestRunner::class)
class LineEventsByIdTest {

    private val fixture = TopGraphFixture()

    @After
    fun tearDown() = fixture.close()

    /**
     * Always asks for the "en" locale and passes the ids as a list in the given order.
     */
    private fun load(lineType: LineType, vararg ids: Int): Resource<List<LineEventData>> =
        fixture.graph.lineEventRepositoryProvider.get().getEventsByIds(lineType, ids.toList(), "en").blockingGet()

    @Test
    fun eventsComeBackByIdWithTheirQuotesAsOneQuoteRow() {
        // Id 999 yields nothing, so only event 1001 comes back.
        val events = (load(LineType.LIVE, 1001, 999) as Resource.Success).data
        val event = events.single()
        assertEquals(1001 to "Arsenal — Chelsea", event.eventId to event.name)
        assertEquals("Arsenal" to "Chelsea", event.team1 to event.team2)
        assertEquals(LineType.LIVE, event.lineType)
        assertNotNull(event.liveTimer)
        val quotes = event.subcategories.single().quotes
        assertEquals(listOf(2.1, 3.4, 3.5), quotes.map { it.value })
        // The server log shows the events were fetched over HTTP from the showEvents endpoint.
        assertTrue(fixture.server.log.any { it.startsWith("GET /line/mobile/showEvents") })

        // A quote in the bet slip shows as such; one group in one row is drawn whole.
        val inSlip = quotes[1].getCompositeQuoteId()
        // The mapper returns a nullable row; in this case it must be present.
        val row = fixture.graph.quoteGroupMapperProvider.get().mapSubcategoryDomainToQuoteGroupVO(
            event.subcategories, event.eventId, isEventBlocked = false,
            quoteChanges = emptyMap(), quoteStates = mapOf(inSlip to QuoteState.default().copy(isInCart = true)),
        )!!
        // The event is not blocked, so the row is fully opaque.
        assertEquals(1f, row.alpha)
        val group = row.quoteGroups.single() as SingleTitleQuoteGroupVO
        // A single group filling the row gets the "full" background resource.
        assertEquals(R.drawable.bg_line_quote_group_set_full, group.backgroundRes)
        val cells = group.quoteGroupState.quotes
            .map { it as QuoteWidgetState.Normal }
        assertEquals(listOf(false, true, false), cells.map { it.isInCart })
        // The cells alternate their look.
        assertEquals(cells[0].styleRes, cells[2].styleRes)
        assertTrue(cells[0].styleRes != cells[1].styleRes)
    }

    @Test
    fun aBlockedEventsRowIsDimmedWithItsQuotesBlocked() {
        val event = (load(LineType.UPCOMING, 1002) as Resource.Success).data.single()
        val row = fixture.graph.quoteGroupMapperProvider.get().mapSubcategoryDomainToQuoteGroupVO(
            event.subcategories, event.eventId, isEventBlocked = true,
            quoteChanges = emptyMap(), quoteStates = emptyMap<CompositeQuoteID, QuoteState>(),
        )!!
        // Blocking the event lowers the row's alpha below 1 and marks every quote blocked.
        assertTrue(row.alpha < 1f)
        assertTrue((row.quoteGroups.single() as SingleTitleQuoteGroupVO).quoteGroupState.quotes.all { it.isBlocked })
    }

    @Test
    fun aScoreChangeIsFoundOnlyForEventsInBothUpdates() {
        val before = mapOf(1 to ScoreInfo(1, 0, 0, null, null))
        val after = mapOf(1 to ScoreInfo(1, 1, 0, "15", null), 2 to ScoreInfo(2, 3, 3, null, null))
        // Event 2 appears only in after, so it has no change; event 1's first team goes from 0 to
        // 1 and its special score from null to "15".
        val change = ScoreChangeMapper().mapToScoreChanges(before, after)
        assertEquals(setOf(1), change.keys)
        val first = change.getValue(1)
        assertEquals(0 to 1, first.team1PreviousScore to first.team1CurrentScore)
        assertEquals(null to "15", first.team1PreviousSpecialScore to first.team1CurrentSpecialScore)
    }
}
