package com.meldalor.core.sportbook.api.penalty.state

/**
 * Both teams' shoot-out kicks; penaltiesCount is shown beside the board once more kicks were taken
 * than the board holds.
 */
data class EventPenaltyState(
    val team1PenaltyState: TeamPenaltyState,
    val team2PenaltyState: TeamPenaltyState,
    val penaltiesCount: String?,
)
