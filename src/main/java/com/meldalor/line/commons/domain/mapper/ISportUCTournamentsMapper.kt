package com.meldalor.line.commons.domain.mapper

import com.meldalor.core.sportbook.api.event.Tournament
import com.meldalor.core.sportbook.api.logo.data.CountryFlag
import com.meldalor.core.sportbook.commons.specialtablescatalog.data.SportCatalog
import com.meldalor.line.commons.domain.data.SportEvent
import com.meldalor.line.commons.domain.data.SportTournament

/** The tournaments of the line with their loaded events and, for a special table, its markets. */
interface ISportUCTournamentsMapper {
    fun mapTournaments(
        tournaments: List<SportTournament>,
        countryFlagsByTournamentID: Map<Int, CountryFlag>,
        prevEvents: List<SportEvent>,
        events: List<SportEvent>,
        catalog: SportCatalog
    ): List<Tournament>
}
