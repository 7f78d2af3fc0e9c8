package com.solrerix.worldcup.impl.fon.domain.model

import com.meldalor.core.sportbook.api.logo.data.CountryFlag
import com.meldalor.core.sportbook.api.logo.data.TeamLogo

/** A team of the tournament content, with the flag of its region and its logo (from the line). */
data class WorldCupTeamData(
    val teamId: Int,
    val teamName: String,
    val countryFlag: CountryFlag?,
    val trainerName: String?,
    val teamLogo: TeamLogo? = null,
)
