package com.meldalor.event.api.domain.model

import com.meldalor.event.api.domain.model.matchcenter.PeriodStatsData

/** A period chip of the statistics panel. */
data class StatsPeriodPickerItem(
    val statsPeriodData: PeriodStatsData,
    val isSelected: Boolean
)
