package com.meldalor.line.commons.domain.data

import com.meldalor.core.sportbook.api.event.TranslationType

/** A tournament of the line: its discipline, how long bets are taken before it (ms) and the time to its nearest event (ms). */
data class SportTournament(
    val tournamentID: Int,
    val tournamentName: String,
    val disciplineID: Int,
    val disciplineName: String,
    val betBefore: Long?,
    val time: Long,
    val translations: List<TranslationType>?,
    val sortOrder: String?,
    val rootEventsCount: Int,
)
