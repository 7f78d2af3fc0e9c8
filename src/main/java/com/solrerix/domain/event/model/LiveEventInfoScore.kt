package com.solrerix.domain.event.model

/** The score of an event as the event page and the bet history show it. */
data class LiveEventInfoScore(
    val score1: String?,
    val score2: String?,
    val specialScore1: String?,
    val specialScore2: String?,
    val servingTeam: Int?,
    val isScoreNotRequired: Boolean
)
