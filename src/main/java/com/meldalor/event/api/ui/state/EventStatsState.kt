package com.meldalor.event.api.ui.state

import com.meldalor.event.api.domain.model.StatsPeriodPickerItem
import com.meldalor.event.api.ui.model.StatItem

/** The statistics panel: whether there is any, whether it is open, its periods and the items of the chosen one. */
data class EventStatsState(
    val statsExists: Boolean,
    val isShown: Boolean,
    val periods: List<StatsPeriodPickerItem>,
    val items: List<StatItem>,
    val shouldShowNewFeatureIcon: Boolean
)
