package com.solrerix.domain.event.model

import com.meldalor.core.sportbook.api.EventSubscoreData

/**
 * The score of an event as the event page and the bet history show it: the current score and
 * serving team, the latest score of each period ([mainScores]) and the sport's sub-score.
 */
data class LiveEventInfoScore(
    val score1: String?,
    val score2: String?,
    val specialScore1: String?,
    val specialScore2: String?,
    val servingTeam: Int?,
    val isScoreNotRequired: Boolean,
    val mainScores: List<Scores>? = null,
    val subscoreData: EventSubscoreData? = null,
) {
    /** One period's score, with the special (game points) score where the sport has one. */
    data class Scores(
        val score1: String?,
        val score2: String?,
        val specialScore1: String?,
        val specialScore2: String?,
    )
}
