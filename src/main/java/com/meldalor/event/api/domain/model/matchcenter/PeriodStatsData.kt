package com.meldalor.event.api.domain.model.matchcenter

import java.io.Serializable

/** A period of the match centre's statistics; the active one is being played. */
data class PeriodStatsData(
    val name: String,
    val isActive: Boolean
) : Serializable
