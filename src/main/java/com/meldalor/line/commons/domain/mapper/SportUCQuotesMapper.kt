/*
 * Turns a sport event's markets into per-market lists of quote rows and marks each quote's value
 * and parameter change against the previous snapshot of the event. mapQuotes first indexes the
 * previous event's quotes by composite key, then picks which markets to render. It then walks
 * market, then quote group, then quote, and emits QuoteData whose EventQuote entries carry the
 * current values plus the change markers. The two private helpers must build keys the same way, or
 * previous quotes are not found.
 */
package com.meldalor.line.commons.domain.mapper

import com.meldalor.core.api.domain.CompositeQuoteID
import com.meldalor.core.api.ui.Change
import com.meldalor.core.sportbook.api.event.EventQuote
import com.meldalor.core.sportbook.api.event.Market
import com.meldalor.core.sportbook.api.event.Quote
import com.meldalor.core.sportbook.api.event.QuoteData
import com.meldalor.line.commons.domain.data.SportEvent

import javax.inject.Inject

class SportUCQuotesMapper @Inject constructor() : ISportUCQuotesMapper {
    override fun mapQuotes(prevEvent: SportEvent?, newEvent: SportEvent, specialMarkets: List<Market>): Map<Int, List<QuoteData>> {
        // With no previous event the lookup is empty and every quote gets Change.NONE. Keys on
        // both sides use newEvent.eventID rather than each quote's own event ID.
        val quotesById = prevEvent
                ?.let { quotesByCompositeId(it, newEvent.eventID) }
                ?: emptyMap()

        // A non-empty specialMarkets list replaces the event's markets outright; the two are never
        // merged.
        val sourceMarkets = if (specialMarkets.isEmpty()) {
            newEvent.markets
        } else {
            specialMarkets
        }

        // toMap keeps the last pair for a repeated key, so if two markets share an id only the
        // later market's groups survive.
        return sourceMarkets.map { market ->
            market.id to market.quotesInfo.map { quotesInfo ->
                QuoteData(
                        marketID = market.id,
                        quoteTitle = quotesInfo.title,
                        quoteTitleParametered = quotesInfo.titleParametered,
                        availableMarketHeaders = market.marketHeaders,
                        quotes = quotesInfo.quotes.filter { it.eventID == newEvent.eventID }.map { q ->
                            val prevQ: Quote? = quotesById[compositeID(q, newEvent.eventID)]
                            // For a sub-event, eventID holds the root event and subEventID the
                            // sub-event; for a root event subEventID is null. valueChange is NONE
                            // when there is no previous quote or Change.create returns null.
                            // paramChange needs both the previous and the current paramValue to be
                            // non-null. A quote counts as blocked if either it or the whole event
                            // is blocked.
                            EventQuote(
                                    quoteID = q.quoteID,
                                    marketID = market.id,
                                    eventID = if (newEvent.isRootEvent) newEvent.eventID else newEvent.rootEventID,
                                    subEventID = if (newEvent.isRootEvent) null else newEvent.eventID,
                                    eventKindID = newEvent.eventKind,
                                    value = q.value,
                                    paramValue = q.paramValue,
                                    paramText = q.paramText,
                                    lowParamValue = q.lowParamValue,
                                    highParamValue = q.highParamValue,
                                    valueChange = if (prevQ != null) Change.create(prevQ.value, q.value) ?: Change.NONE else Change.NONE,
                                    paramChange = prevQ?.paramValue?.let { prevParam -> q.paramValue?.let { Change.create(prevParam, it) } } ?: Change.NONE,
                                    hasFlexParam = q.isFlexParam,
                                    isBlocked = q.isBlocked || newEvent.isBlocked,
                                    false,
                                    false,
                                    false,
                                    false,
                                    false,
                                    false
                            )
                        }
                )
            }
        }.toMap()
    }


    /**
     * The fold writes into one mutable map, so quotes with equal keys overwrite each other and the
     * last one met wins.
     */
    private fun quotesByCompositeId(event: SportEvent, eventId: Int) = event.markets
            .flatMap { market -> market.quotesInfo.flatMap { quotesInfo -> quotesInfo.quotes } }
            .fold(mutableMapOf<CompositeQuoteID, Quote>()) { mapById, quote -> mapById.put(compositeID(quote, eventId), quote); mapById }

    /**
     * Every key is built here, so adding or removing a field changes which previous quotes match.
     */
    private fun compositeID(quote: Quote, eventId: Int) = CompositeQuoteID(eventId, quote.quoteID, quote.eventKindID, quote.paramValue, quote.isFlexParam)
}
