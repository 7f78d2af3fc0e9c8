package com.meldalor.core.sportbook.api.logo.data

import com.solrerix.ui.core.common.vo.IImageVO

/** The two logos of an event's teams, shown together. */
data class FullTeamLogos(
    val logoTeam1: IImageVO?,
    val logoTeam2: IImageVO?
)
