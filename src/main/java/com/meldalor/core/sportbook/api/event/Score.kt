package com.meldalor.core.sportbook.api.event

/**
 * Score data representation.
 */
data class Score(
    val team1Score: String,
    val team2Score: String,
    val team1SpecialScore: String? = null,
    val team2SpecialScore: String? = null,
    val comment: String?,
    val title: String?,
)
