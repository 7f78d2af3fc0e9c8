package com.meldalor.availabilityperiods.impl.ui.common

import java.time.DayOfWeek
import java.time.temporal.WeekFields
import java.util.Locale
import javax.inject.Inject

/** The week days in the order of the default locale's week (Monday or Sunday first). */
class OrderedWeekDaysFactory @Inject constructor() {

    fun getOrderedWeekDays(): List<DayOfWeek> {
        val first = WeekFields.of(Locale.getDefault()).firstDayOfWeek
        return (0L until 7L).map { first.plus(it) }
    }
}
