package com.solrerix.worldcup.api.domain.model

/** A round of the play-off: its stage, title and matches. */
data class WorldCupPlayOffStanding(
    val stageKind: WorldCupStageKind,
    val stageName: String,
    val events: List<WorldCupPlayOffStandingEvent>,
)
