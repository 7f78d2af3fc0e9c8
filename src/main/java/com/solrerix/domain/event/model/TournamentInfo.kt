package com.solrerix.domain.event.model

/** The tournament of an event and the discipline it belongs to. */
data class TournamentInfo(
    val tournamentId: Int,
    val tournamentName: String,
    val disciplineId: Int
)
