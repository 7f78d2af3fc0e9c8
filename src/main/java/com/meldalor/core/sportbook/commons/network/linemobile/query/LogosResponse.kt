package com.meldalor.core.sportbook.commons.network.linemobile.query

import com.meldalor.core.session.api.network.response.BaseResponse
import com.meldalor.core.sportbook.api.logo.data.TeamLogo
import com.meldalor.core.sportbook.api.logo.data.TournamentLogo

/** Logo links by team id and by tournament id (`line/logos`), keyed by the id as a string. */
class LogosResponse(
    val teams: Map<String, LogoDTO>?,
    val tournaments: Map<String, LogoDTO>?
) : BaseResponse() {

    class LogoDTO(
        val small: String?,
        val medium: String?,
        val large: String?
    )

    /** The logo of a team, or null when the team has none with a link. */
    fun getLogoUrlByTeamId(teamId: Int): TeamLogo? =
        teams?.get(teamId.toString())
            ?.takeIf { it.small != null || it.medium != null || it.large != null }
            ?.let { TeamLogo(it.small, it.medium, it.large) }

    fun getLogoUrlByTournamentId(tournamentId: Int): TournamentLogo? =
        tournaments?.get(tournamentId.toString())
            ?.takeIf { it.small != null || it.medium != null }
            ?.let { TournamentLogo(it.small, it.medium) }
}
