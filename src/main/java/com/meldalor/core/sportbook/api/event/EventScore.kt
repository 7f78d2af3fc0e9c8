/*
 * Two-team score line with score changes, red card counts and an optional title.
 */
package com.meldalor.core.sportbook.api.event

data class EventScore(
    val team1Score: ScoreChange,
    val team2Score: ScoreChange,
    val team1RedCardCount: Int,
    val team2RedCardCount: Int,
    val title: String?,
)
