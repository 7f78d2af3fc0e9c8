package com.solrerix.worldcup.api.domain.model

import com.meldalor.core.sportbook.api.event.Event

/** An event of the schedule with its match code and the title of its stage. */
data class WorldCupScheduleEvent(
    val event: Event,
    val matchCode: Int?,
    val stageName: String?,
)
