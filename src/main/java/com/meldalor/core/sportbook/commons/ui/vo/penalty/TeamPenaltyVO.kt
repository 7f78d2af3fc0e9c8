package com.meldalor.core.sportbook.commons.ui.vo.penalty

import com.meldalor.core.sportbook.api.penalty.state.PenaltyType

/**
 * The kicks a team's penalty board shows.
 */
data class TeamPenaltyVO(
    val penalties: List<PenaltyType>,
)
