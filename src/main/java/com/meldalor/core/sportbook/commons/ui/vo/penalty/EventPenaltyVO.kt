package com.meldalor.core.sportbook.commons.ui.vo.penalty

import com.solrerix.ui.core.common.vo.IStringVO

/** Both teams' penalty shoot-out boards, the shoot-out score and how many kicks each board shows. */
data class EventPenaltyVO(
    val team1PenaltyVO: TeamPenaltyVO,
    val team2PenaltyVO: TeamPenaltyVO,
    val penaltiesCount: IStringVO,
    val visiblePenaltiesCount: Int,
)
