package com.meldalor.event.commons.ui.vo.eventheader

import com.meldalor.core.sportbook.api.event.TeamEventResult

/** One of a team's past results shown in the event header. */
data class TeamEventResultVO(
    val result: TeamEventResult
)
