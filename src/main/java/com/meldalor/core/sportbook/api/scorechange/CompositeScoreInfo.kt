package com.meldalor.core.sportbook.api.scorechange

/**
 * An event's score before and after one update, per team.
 */
data class CompositeScoreInfo(
    val eventId: Int,
    val team1PreviousScore: Int,
    val team2PreviousScore: Int,
    val team1PreviousSpecialScore: String?,
    val team2PreviousSpecialScore: String?,
    val team1CurrentScore: Int,
    val team2CurrentScore: Int,
    val team1CurrentSpecialScore: String?,
    val team2CurrentSpecialScore: String?
)
