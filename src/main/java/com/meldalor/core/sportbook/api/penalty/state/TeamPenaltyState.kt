package com.meldalor.core.sportbook.api.penalty.state

/**
 * A team's kicks of the shoot-out, in order.
 */
data class TeamPenaltyState(
    val teamPenaltyStateList: List<PenaltyType>,
)
