/*
 * Declares logo lookups, each answering a Resource that wraps a map keyed by team or tournament
 * id.
 */
package com.meldalor.core.sportbook.api.logo

import com.meldalor.core.api.data.Resource
import com.meldalor.core.sportbook.api.logo.data.TeamLogo
import com.meldalor.core.sportbook.api.logo.data.TournamentLogo
import io.reactivex.Single

/** Team and tournament logos from the line, cached by id. */
interface ILogoRepository {
    fun getLogosByTeamIds(teamIds: Collection<Int>): Single<Resource<Map<Int, TeamLogo>>>

    /**
     * Takes no ids, unlike the other two lookups.
     */
    fun getActualTeamLogos(): Single<Resource<Map<Int, TeamLogo>>>

    fun getLogosByTournamentIds(tournamentIds: Collection<Int>): Single<Resource<Map<Int, TournamentLogo>>>
}
