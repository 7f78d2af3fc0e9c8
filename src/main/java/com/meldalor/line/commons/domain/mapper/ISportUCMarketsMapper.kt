/*
 * Declares how the market columns of a list are chosen from its events, the sorted market ids, the
 * catalog and the visual mode. It also declares how the markets of one tournament's special table
 * are built. The table parameter is nullable, so a tournament without a special table must still
 * be handled.
 */
package com.meldalor.line.commons.domain.mapper

import com.meldalor.core.sportbook.api.event.CompositeMarket
import com.meldalor.core.sportbook.api.event.Market
import com.meldalor.core.sportbook.api.event.QuotesInfo
import com.meldalor.core.sportbook.commons.specialtablescatalog.data.SportCatalog
import com.meldalor.core.sportbook.commons.specialtablescatalog.data.SportSpecialTable
import com.meldalor.line.commons.domain.data.SportEvent
import com.meldalor.visualsettings.api.VisualEventMode

/** The market columns of a line list and the markets of a tournament's special table. */
interface ISportUCMarketsMapper {
    fun mapMarkets(
        events: List<SportEvent>,
        sortedMarketIds: Set<Int>,
        catalog: SportCatalog,
        viewMode: VisualEventMode
    ): List<CompositeMarket>

    /**
     * Quotes come from quotesInfoByEventId, keyed by event id, alongside the tournament's events.
     */
    fun mapSpecialMarkets(
        tournamentID: Int,
        table: SportSpecialTable?,
        events: List<SportEvent>,
        quotesInfoByEventId: Map<Int, List<QuotesInfo>>
    ): List<Market>
}
