package com.solrerix.worldcup.impl.fon.domain.model

import com.meldalor.core.sportbook.api.logo.data.CountryFlag

/** A team of the tournament content, with the flag of its region. */
internal data class WorldCupTeamData(
    val teamId: Int,
    val teamName: String,
    val countryFlag: CountryFlag?,
    val trainerName: String?,
)
