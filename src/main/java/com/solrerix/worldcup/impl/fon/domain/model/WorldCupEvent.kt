/*
 * Immutable model of one match in the world-cup content, pairing team-1 and team-2 fields side by
 * side with its timing, status, score and statistics.
 */
package com.solrerix.worldcup.impl.fon.domain.model

import com.solrerix.worldcup.api.domain.model.WorldCupEventStatistics
import com.solrerix.worldcup.api.domain.model.WorldCupStageKind
import com.solrerix.worldcup.api.domain.model.WorldCupTeamPlayer

/**
 * Only contentID is required. The ids, scores and start time may be null, while the player and
 * statistic lists are always present. hasStarted and hasFinished are separate flags with no check
 * tying them together, and sortOrder is held as text.
 */
data class WorldCupEvent(
    val contentID: String,
    val parentEventId: Int?,
    val eventId: Int?,
    val team1Id: Int?,
    val team2Id: Int?,
    val team1RegionId: Int?,
    val team2RegionId: Int?,
    val team1Trainer: String?,
    val team2Trainer: String?,
    val team1Players: List<WorldCupTeamPlayer>,
    val team2Players: List<WorldCupTeamPlayer>,
    val startTimeMillis: Long?,
    val stageCode: WorldCupStageKind?,
    val stadiumCode: Int?,
    val hasStarted: Boolean,
    val hasFinished: Boolean,
    val score1: Int?,
    val score2: Int?,
    val matchStageCode: Int?,
    val scoreComment: String?,
    val statistic: List<WorldCupEventStatistics>,
    val sortOrder: String?,
)
