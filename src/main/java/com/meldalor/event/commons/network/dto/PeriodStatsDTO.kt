package com.meldalor.event.commons.network.dto

/** One period's statistics in the match centre; the active one is the period being played. */
class PeriodStatsDTO(
    val name: String,
    val isActive: Boolean,
    val stats: List<StatsDTO> = emptyList()
)
