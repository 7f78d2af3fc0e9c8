/*
 * Turns sport events and their markets into market lists ready for display. mapMarkets keeps
 * markets of root events and of events whose rootEventID points at one of them, and drops events
 * the injected extractor marks as special. It then merges markets that share a name into one
 * CompositeMarket with at most three headers, and in table mode orders the result by the given
 * market IDs. mapSpecialMarkets builds Market objects from a special table's columns by grouping
 * columns under a hashed market ID and collecting the matching quotes pooled from all events.
 */
package com.meldalor.line.commons.domain.mapper

import com.meldalor.core.sportbook.api.event.CompositeMarket
import com.meldalor.core.sportbook.api.event.CompositeMarketID
import com.meldalor.core.sportbook.api.event.Market
import com.meldalor.core.sportbook.api.event.MarketHeader
import com.meldalor.core.sportbook.api.event.QuotesInfo
import com.meldalor.core.sportbook.commons.specialtablescatalog.data.SportCatalog
import com.meldalor.core.sportbook.commons.specialtablescatalog.data.SportSpecialTable
import com.meldalor.line.commons.domain.data.SportEvent
import com.meldalor.line.commons.domain.extractor.ISportSpecialTableExtractor
import com.meldalor.visualsettings.api.VisualEventMode
import javax.inject.Inject

class SportUCMarketsMapper @Inject constructor(
    private val specialTableExtractor: ISportSpecialTableExtractor
) : ISportUCMarketsMapper {
    /**
     * One row per special-table column: the derived market ID and name, the header text after the
     * last '|', and the column's quote ID.
     */
    private data class MarketHeaderInfo(
        val marketID: Int,
        val marketName: String,
        val marketHeader: String,
        val quoteID: Int
    )

    override fun mapMarkets(
        events: List<SportEvent>,
        sortedMarketIds: Set<Int>,
        catalog: SportCatalog,
        viewMode: VisualEventMode
    ): List<CompositeMarket> {

        /**
         * A child event passes the next filter only when its rootEventID matches one of these IDs.
         */
        val rootEvents = events.filter { it.isRootEvent }
        val rootEventIds = rootEvents.map { it.eventID }

        val allMarkets = mutableListOf<Market>()
        /**
         * Markets with the same name are collapsed within one event only; duplicates across events
         * are merged by name below.
         */
        events
            .asSequence()
            .filter { event ->
                (event.isRootEvent || rootEventIds.contains(event.rootEventID)) && !specialTableExtractor.isSpecialMarket(event)
            }.flatMapTo(allMarkets) { event ->
                event.markets.distinctBy { it.name }
            }

        /**
         * A market with no quotes in any of its quotesInfo entries is dropped, so no name group is
         * built from markets without quotes.
         */
        val availableMarkets = allMarkets.filter { market ->
            val markets = market.quotesInfo.map { it.quotes }.flatten()
            markets.isNotEmpty()
        }

        val right = availableMarkets.groupBy { it.name }.map { entry ->
            val headers = mutableListOf<MarketHeader>()
            val markets = entry.value
            // Headers are deduplicated by title in first-seen order; the set is nullable, so one
            // null-titled header can also be kept.
            val shortNames = mutableSetOf<String?>()
            markets.forEach { market ->
                market.marketHeaders.forEach { header ->
                    if (shortNames.add(header.title)) {
                        headers.add(header)
                    }
                }
            }

            // Headers are sorted by their first factor ID, with headers that have no factors
            // first, and cut to three. Each kept header then receives the union of factor IDs from
            // every header with the same title across the group. For example, "1" headers holding
            // {10} and {20} become one "1" header holding {10, 20}.
            CompositeMarket(
                compositeMarketID = CompositeMarketID(markets.map { it.id }.toSet()),
                marketName = entry.key.trim(),
                headers = headers
                    .sortedBy { it.factorsIds.firstOrNull() }
                    .take(3)
                    .map { header ->
                        header.copy(
                            factorsIds = markets.flatMap { market ->
                                market.marketHeaders
                                    .filter { it.title == header.title }
                                    .flatMap { it.factorsIds }
                            }.toSet()
                        )
                    },
                hasTitle = markets.any { market -> market.quotesInfo.any { it.title != null } }
            )
        }

        return when (viewMode) {
            VisualEventMode.TABLE -> {
                buildList {
                    // Composites are emitted in the order of sortedMarketIds, each only once even
                    // when several of its IDs are listed; composites matching none of the IDs are
                    // left out.
                    sortedMarketIds.forEach { marketId ->
                        val market = right.find { it.compositeMarketID.marketIds.contains(marketId) }
                        if (market != null && !contains(market)) {
                            add(market)
                        }
                    }
                }
            }

            VisualEventMode.CLASSIC -> right
        }
    }

    override fun mapSpecialMarkets(
        tournamentID: Int,
        table: SportSpecialTable?,
        events: List<SportEvent>,
        quotesInfoByEventId: Map<Int, List<QuotesInfo>>
    ): List<Market> {
        // Quotes from all events are pooled, so the first quotesInfo that matches a quote ID may
        // come from any event.
        val allQuotesInfo = quotesInfoByEventId.values.flatten()
        val columns = table?.columns
        return if (table != null && columns != null) {
            // A column is kept only when at least one of the passed events has a quote with the
            // column's quote ID.
            columns
                .filter { column ->
                    events.any { event ->
                        quotesInfoByEventId[event.eventID]?.any { info ->
                            info.quotes.any { it.quoteID == column.quoteID }
                        } == true
                    }
                }
                .map { column ->
                    val quotesInfo = allQuotesInfo.firstOrNull { info ->
                        info.quotes.any { it.quoteID == column.quoteID }
                    }
                    // For the caption "A|B|C", the text before the last '|' becomes the name "A B"
                    // and "C" becomes the header. With two or more pipes, a non-null title on the
                    // matching quotesInfo replaces that name.
                    val marketHeader = if (column.caption.contains("|")) {
                        val marketNamePos = column.caption.lastIndexOf('|')
                        var marketName = column.caption.substring(0, marketNamePos).split('|').joinToString(separator = " ")
                        val marketHeader = column.caption.substring(marketNamePos + 1)
                        if (column.caption.count { it == '|' } > 1 && quotesInfo != null) {
                            val title = quotesInfo.title
                            if (title != null) {
                                marketName = title
                            }
                        }
                        // Hashing the table ID, tournament ID and market name puts same-named
                        // columns of one table and tournament into one market.
                        MarketHeaderInfo(
                            "${table.id}_${tournamentID}_$marketName".hashCode(),
                            marketName,
                            marketHeader,
                            column.quoteID
                        )
                    } else {
                        // All captions without '|' share one ID based on the table caption and get
                        // an empty name, so they form a single market.
                        MarketHeaderInfo(
                            "${table.id}_${tournamentID}_${table.caption}".hashCode(),
                            "",
                            column.caption,
                            column.quoteID
                        )
                    }

                    marketHeader
                }.groupBy { it.marketID }.map { pair ->
                    val marketName = pair.value.firstOrNull { it.marketName.isNotEmpty() }?.marketName ?: ""
                    val quoteInfo = allQuotesInfo.firstOrNull { info ->
                        info.quotes.any { quote -> pair.value.any { it.quoteID == quote.quoteID } }
                    }
                    // Each header holds just its column's quote ID. The quotes are every pooled
                    // quote that carries one of the group's quote IDs, in column order.
                    Market(
                        id = pair.key,
                        name = marketName,
                        marketHeaders = pair.value.map { MarketHeader(it.marketHeader, null, setOf(it.quoteID)) },
                        quotesInfo = listOf(QuotesInfo(
                            title = quoteInfo?.title,
                            titleParametered = quoteInfo?.titleParametered,
                            quotes = pair.value.flatMap { markets ->
                                allQuotesInfo.flatMap { it.quotes }.filter { quote ->
                                    quote.quoteID == markets.quoteID
                                }
                            })),
                        sortOrder = null
                    )
                }
        } else {
            // A missing table or missing columns yield no markets.
            emptyList()
        }
    }
}
