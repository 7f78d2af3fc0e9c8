/*
 * Maps one discipline's tournaments, keeping their input order, each with its events. For every
 * tournament it picks out the tournament's events and finds a special table from the first special
 * event. It has the markets mapper build the table's markets, then hands those markets to the
 * events mapper. Special markets must be built before the events, because the quotes of the root
 * events are mapped through them.
 */
package com.meldalor.line.commons.domain.mapper

import com.meldalor.core.sportbook.api.event.CompositeMarket
import com.meldalor.core.sportbook.api.event.CompositeMarketID
import com.meldalor.core.sportbook.api.event.Tournament
import com.meldalor.core.sportbook.api.logo.data.CountryFlag
import com.meldalor.core.sportbook.commons.specialtablescatalog.data.SportCatalog
import com.meldalor.line.commons.domain.data.SportEvent
import com.meldalor.line.commons.domain.data.SportTournament
import com.meldalor.line.commons.domain.extractor.ISportSpecialTableExtractor
import javax.inject.Inject

/**
 * Every tournament of the line is kept, in the line's order; only the expanded ones have loaded
 * events. A tournament whose events belong to a special table of the catalog shows that table's
 * columns as its markets, and its events' quotes are read through them.
 */
class SportUCTournamentsMapper @Inject constructor(
    private val marketsMapper: ISportUCMarketsMapper,
    private val eventsMapper: ISportUCEventsMapper,
    private val specialTableExtractor: ISportSpecialTableExtractor
) : ISportUCTournamentsMapper {

    override fun mapTournaments(
        tournaments: List<SportTournament>,
        countryFlagsByTournamentID: Map<Int, CountryFlag>,
        prevEvents: List<SportEvent>,
        events: List<SportEvent>,
        catalog: SportCatalog
    ): List<Tournament> {
        // Events whose tournament id matches no given tournament are dropped. A tournament with no
        // events gets an empty list.
        val eventsByTournamentId = events.groupBy { it.tournamentID }
        return tournaments.map { tournament ->
            val tournamentEvents = eventsByTournamentId[tournament.tournamentID].orEmpty()
            // Only the first event the extractor calls special decides the table. With events in
            // two tables, the tournament uses the first one's.
            val tableId = tournamentEvents.firstOrNull { specialTableExtractor.isSpecialMarket(it) }?.specialTableId
            // A table id that is not in the catalog leaves the table null, and mapSpecialMarkets
            // is still called with it.
            val table = tableId?.let { id -> catalog.specialTables.firstOrNull { it.id == id } }
            val specialMarkets = marketsMapper.mapSpecialMarkets(
                tournamentID = tournament.tournamentID,
                table = table,
                events = tournamentEvents,
                quotesInfoByEventId = tournamentEvents.associate { event -> event.eventID to event.markets.flatMap { it.quotesInfo } }
            )
            // Each special market becomes a composite market holding just its own id.
            Tournament(
                tournamentID = tournament.tournamentID,
                tournamentName = tournament.tournamentName,
                events = eventsMapper.mapEvents(prevEvents, tournamentEvents, specialMarkets),
                specialTableName = table?.caption,
                specialMarkets = specialMarkets.map { market ->
                    CompositeMarket(CompositeMarketID(setOf(market.id)), market.name, market.marketHeaders)
                },
                availableTranslations = tournament.translations,
                availableStatistics = emptyList(),
                betBeforeMillis = tournament.betBefore,
                millisUntilFirstEvent = tournament.time,
                rootEventsCount = tournament.rootEventsCount,
                countryFlag = countryFlagsByTournamentID[tournament.tournamentID]
            )
        }
    }
}
