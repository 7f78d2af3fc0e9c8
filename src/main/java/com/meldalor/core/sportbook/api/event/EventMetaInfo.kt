package com.meldalor.core.sportbook.api.event

/** Where an event sits in the line: its discipline and tournament. */
data class EventMetaInfo(
    val disciplineID: Int,
    val disciplineName: String?,
    val tournamentID: Int,
    val tournamentName: String?
)
