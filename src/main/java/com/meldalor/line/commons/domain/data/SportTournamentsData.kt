package com.meldalor.line.commons.domain.data

/** The tournaments of the chosen disciplines, the market numbers shown for them and the special-tables catalog version. */
data class SportTournamentsData(
    val tournaments: List<SportTournament>,
    val markets: Set<Int>,
    val catalogSpecialTablesVersion: Long,
)
