/*
 * A team of a group, by ID, with its flag when known.
 */
package com.solrerix.worldcup.api.domain.model

import com.meldalor.core.sportbook.api.logo.data.CountryFlag

data class WorldCupTeam(
    val teamId: Int,
    val countryFlag: CountryFlag?,
)
