/*
 * Exercises two line mappers directly, without a screen. One is the common mapper's choice of
 * empty-state VO, the other is the table mapper's quote cells. The common mapper is built through
 * its generated factory from the application graph's features and clock, with a date format
 * factory on the same clock; the quote state mapper takes no arguments. The helpers fix most
 * arguments, so each assertion varies only the inputs its case is about.
 */
package com.solrerix.app.di

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.api.ui.Change
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.commons.data.dateformat.DateFormatFactory
import com.meldalor.core.sportbook.api.event.EventQuote
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.event.MarketHeader
import com.meldalor.core.sportbook.api.quote.domain.Quote
import com.meldalor.core.sportbook.api.quote.domain.QuoteWidgetState
import com.meldalor.line.commons.ui.filter.LineFilterType
import com.meldalor.line.impl.fon.R
import com.meldalor.line.impl.fon.ui.data.LineProblemStateAction
import com.meldalor.line.impl.fon.ui.data.LineTableQuoteState
import com.meldalor.line.impl.fon.ui.internal.SportViewModelCommonMapper_Factory
import com.meldalor.line.impl.fon.ui.internal.SportViewModelTableQuoteStateMapper
import com.solrerix.app.AppTestRunner
import com.solrerix.ui.core.common.vo.IStringVO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The rules the line's table rows and empty states rest on: which empty-state message a filter
 * gets (and the way out it offers), and what a table row's quote cells show.
 */
@RunWith(AppTestRunner::class)
class LineMappersTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val graph = BettingAppComponent.of(app).applicationGraph
    private val commonMapper = SportViewModelCommonMapper_Factory.newInstance(
        graph.appFeaturesProvider.get(), DateFormatFactory(app, graph.clockProvider.get()), graph.clockProvider.get())
    private val quoteStateMapper = SportViewModelTableQuoteStateMapper()

    /**
     * Arguments in order: no-translations flag, audio flag, filter, variant, line type. The result
     * is cast to ProblemStateVO.
     */
    private fun problem(hasNoTranslations: Boolean, hasAudio: Boolean, filter: LineFilterType?, variant: AppVariant, lineType: LineType) =
        commonMapper.createProblemStateVO(hasNoTranslations, hasAudio, filter, variant, lineType) as ProblemStateVO

    @Test
    fun `the empty state, live PARIBET first, then no translations unless a period or statistics filter, then the filter's own`() {
        // For a live PARIBET_RU case, its own title is chosen and no button is shown, even though
        // hasNoTranslations is false.
        val pari = problem(false, true, LineFilterType.VIDEO, AppVariant.PARIBET_RU, LineType.LIVE)
        assertEquals(IStringVO.Resource(R.string.line_no_translations_pari_title), pari.title)
        assertFalse(pari.isButtonVisible)

        // A period filter skips the no-translations state for its own message, with no button.
        val period = problem(true, false, LineFilterType.PERIOD, AppVariant.FON_RU, LineType.UPCOMING)
        assertEquals("empty_period_filter_problem", period.id)
        assertFalse(period.isButtonVisible)

        // With no translations and a video filter on live FON_RU, the action is GO_TOP.
        assertEquals(LineProblemStateAction.GO_TOP, problem(true, false, LineFilterType.VIDEO, AppVariant.FON_RU, LineType.LIVE).action)
        // With audio about, an empty video filter offers audio; without, the match centre.
        assertEquals(LineProblemStateAction.APPLY_AUDIO_FILTER, problem(false, true, LineFilterType.VIDEO, AppVariant.FON_RU, LineType.LIVE).action)
        assertEquals(LineProblemStateAction.APPLY_MC_FILTER, problem(false, false, LineFilterType.VIDEO, AppVariant.FON_RU, LineType.LIVE).action)
        // The reverse case: an empty audio filter offers the video filter.
        assertEquals(LineProblemStateAction.APPLY_VIDEO_FILTER, problem(false, true, LineFilterType.AUDIO, AppVariant.FON_RU, LineType.LIVE).action)
    }

    /**
     * The test passes only when the call throws NullPointerException, here with no filter and both
     * flags false.
     */
    @Test(expected = NullPointerException::class)
    fun `no filter with translations about has no empty state`() {
        problem(false, false, null, AppVariant.FON_RU, LineType.LIVE)
    }

    /**
     * Only the id and value vary. Event 1001 is fixed, both changes are NONE and every flag is
     * false.
     */
    private fun quote(id: Int, value: Double = 1.5) = EventQuote(id, 1, 1001, null, null, value, null, null, null, null,
        Change.NONE, Change.NONE, null, false, false, false, false, false, false, false)

    /**
     * Three columns, each matched to one quote id: 921, 922 and 923.
     */
    private val headers = listOf(MarketHeader("1", null, setOf(921)), MarketHeader("X", null, setOf(922)), MarketHeader("2", null, setOf(923)))

    /**
     * Every other argument of mapQuoteState is fixed, so a case changes only the quotes and the
     * named flags.
     */
    private fun cells(quotes: List<EventQuote>, hasAnyQuote: Boolean = true, hasSpecialMarkets: Boolean = false,
                      finished: Boolean = false, byPenalty: Boolean = false) =
        quoteStateMapper.mapQuoteState(headers, quotes, hasSpecialMarkets, hasAnyQuote, false, 7, true, false, finished, byPenalty, null, null)

    @Test
    fun `a row's quote cells, one per column with a placeholder for a missing or removed quote, else a message or nothing`() {
        // Quotes arrive out of order, but cells follow column order: 921, then 922, then 923.
        // Quote 922 has value 0.0 and gets an Empty cell, so the ids read 921, null, 923.
        val row = cells(listOf(quote(923, 3.1), quote(921), quote(922, 0.0))) as LineTableQuoteState.Quotes
        assertEquals(listOf(921, null, 923), row.quotes.map { (it as? QuoteWidgetState.Normal<Quote>)?.payload?.id })
        assertTrue(row.quotes[1] is QuoteWidgetState.Empty)

        // Finished with byPenalty replaces a present quote with the penalty message.
        assertEquals(
            IStringVO.Resource(R.string.world_cup_event_finished_by_penalty),
            (cells(listOf(quote(921)), finished = true, byPenalty = true) as LineTableQuoteState.Message).messageText,
        )
        // No quotes, with hasAnyQuote false, gives NoQuotes rather than a row of empty cells.
        assertEquals(LineTableQuoteState.NoQuotes, cells(emptyList(), hasAnyQuote = false))
        // Quotes only in other markets: the count as a message, or empty cells when the tournament has special markets.
        assertTrue(cells(listOf(quote(999))) is LineTableQuoteState.Message)
        val special = cells(listOf(quote(999)), hasSpecialMarkets = true) as LineTableQuoteState.Quotes
        assertTrue(special.quotes.all { it is QuoteWidgetState.Empty })
    }
}
