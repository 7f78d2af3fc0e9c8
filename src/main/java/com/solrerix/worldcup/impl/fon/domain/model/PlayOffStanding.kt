package com.solrerix.worldcup.impl.fon.domain.model

import com.solrerix.worldcup.api.domain.model.WorldCupStageKind

/** A play-off round of the tournament content: its stage and its matches (teams named before they are known). */
data class PlayOffStanding(
    val stageKind: WorldCupStageKind?,
    val events: List<PlayOffStandingEvent>,
) {
    data class PlayOffStandingEvent(
        val contentID: String,
        val team1Name: String?,
        val team2Name: String?,
        val startTimeMillis: Long?,
    )
}
