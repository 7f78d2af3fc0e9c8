package com.meldalor.core.sportbook.api.event

/** The last results of both teams of an upcoming match, most recent first (empty when too few are known). */
data class TeamsEventsResultStatistics(
    val team1Results: List<TeamEventResult>,
    val team2Results: List<TeamEventResult>
)
