/*
 * Immutable value for one match that holds paired team1/team2 fields for names, flags, trainers
 * and squads, plus start time, progress flags, regular and penalty scores and statistics.
 */
package com.solrerix.worldcup.api.domain.model

import com.meldalor.core.sportbook.api.logo.data.CountryFlag

/**
 * As a data class, equality and copy() cover every property, including both player lists and the
 * statistics list.
 */
data class WorldCupEventWithTeamInfo(
    val eventId: Int?,
    val team1Id: Int,
    val team2Id: Int,
    val team1Name: String,
    val team2Name: String,
    val team1CountryFlag: CountryFlag?,
    val team2CountryFlag: CountryFlag?,
    val team1Trainer: String?,
    val team2Trainer: String?,
    val team1Players: List<WorldCupTeamPlayer>,
    val team2Players: List<WorldCupTeamPlayer>,
    val startTimeMillis: Long?,
    val hasStarted: Boolean,
    val hasFinished: Boolean,
    val score1: Int?,
    val score2: Int?,
    val penaltyScore1: Int?,
    val penaltyScore2: Int?,
    val scoreComment: String?,
    val statistic: List<WorldCupEventStatistics>
)
