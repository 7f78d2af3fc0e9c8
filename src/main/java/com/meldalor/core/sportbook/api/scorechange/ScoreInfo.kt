package com.meldalor.core.sportbook.api.scorechange

/**
 * An event's current score: the main score of each team and its special (game/point) score.
 */
data class ScoreInfo(
    val eventId: Int,
    val team1Score: Int,
    val team2Score: Int,
    val team1SpecialScore: String?,
    val team2SpecialScore: String?
)
