package com.meldalor.core.client.api.domain.data

import java.time.DayOfWeek

/** Whether a period applies on [weekDay]. */
data class WeekDaySetting(
    val weekDay: DayOfWeek,
    val isActive: Boolean
)
