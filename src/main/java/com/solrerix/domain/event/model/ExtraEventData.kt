/*
 * Carries nullable extra details of an event: its kind, a nested ScoreData block with two scores,
 * serve and comment, and per-team penalty results.
 */
package com.solrerix.domain.event.model

data class ExtraEventData(
    val kindId: Int?,
    val kindName: String?,
    val kindShortName: String?,
    val scores: ScoreData?,
    val team1PenaltyResults: String?,
    val team2PenaltyResults: String?,
) {
    class ScoreData(
        val score1: String?,
        val score2: String?,
        val serve: Int?,
        val comment: String?,
    )
}
