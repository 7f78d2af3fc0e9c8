/*
 * Declares the mapping from the line's network DTOs to its domain data. Disciplines are mapped one
 * at a time, and tournaments together with their market entries. Events are mapped with team logos
 * and flags looked up by team id, and smart-filter responses become SportData. The special-tables
 * catalog response becomes a SportCatalog.
 */
package com.meldalor.line.commons.domain.mapper

import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.logo.data.CountryFlag
import com.meldalor.core.sportbook.api.logo.data.TeamLogo
import com.meldalor.core.sportbook.commons.network.specialtablescatalog.response.CatalogResponse
import com.meldalor.core.sportbook.commons.specialtablescatalog.data.SportCatalog
import com.meldalor.line.commons.domain.data.SportData
import com.meldalor.line.commons.domain.data.SportDiscipline
import com.meldalor.line.commons.domain.data.SportEvent
import com.meldalor.line.commons.domain.data.SportTournamentsData
import com.meldalor.line.commons.network.datasource.dto.DisciplineDTO
import com.meldalor.line.commons.network.datasource.dto.SportEventDTO
import com.meldalor.line.commons.network.datasource.dto.TournamentDTO
import com.meldalor.line.commons.network.datasource.dto.TournamentMarketDTO
import com.meldalor.line.commons.network.datasource.response.SportEventsResponse

/** Maps the line's network DTOs into the sport domain data. */
interface ISportRepositoryMapper {
    fun mapDiscipline(disciplineDTO: DisciplineDTO): SportDiscipline

    /**
     * markets is nullable, so a tournament list must map even when the response carries no market
     * entries; the result holds the market numbers as a Set<Int>, so each number appears at most
     * once.
     */
    fun mapTournaments(
        tournaments: List<TournamentDTO>,
        markets: List<TournamentMarketDTO>?,
        catalogSpecialTablesVersion: Long,
    ): SportTournamentsData

    /**
     * events may be null while the result is a non-null list; logos and flags are keyed by team
     * id, and the catalog version goes along with the events.
     */
    fun mapEvents(
        events: List<SportEventDTO>?,
        logosByTeamID: Map<Int, TeamLogo>,
        flagsByTeamID: Map<Int, CountryFlag>,
        catalogSpecialTablesVersion: Long,
    ): List<SportEvent>

    /**
     * Unlike mapEvents, this also receives flags keyed by tournament id and the line type, and
     * returns a whole SportData rather than a list of events.
     */
    fun mapSmartFilterEvents(
        eventsResponse: SportEventsResponse,
        logosByTeamID: Map<Int, TeamLogo>,
        flagsByTournamentID: Map<Int, CountryFlag>,
        flagsByTeamID: Map<Int, CountryFlag>,
        lineType: LineType,
    ): SportData

    /**
     * The SportCatalog produced here is the type that ISportUCMapper.mapEvents and
     * ISportUCMarketsMapper take as input.
     */
    fun mapCatalog(catalogResponse: CatalogResponse): SportCatalog
}
