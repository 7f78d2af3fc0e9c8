/*
 * Maps each of java.time's seven week days to the string resource of its short title. The when
 * covers the whole enum, so it needs no else branch, and leaving out a day would fail to compile.
 */
package com.meldalor.availabilityperiods.impl.ui.ext

import com.solrerix.feature.availabilityperiods.impl.R
import java.time.DayOfWeek

/** The short title of the week day shown in a schedule's week row. */
internal fun DayOfWeek.getTitleResId(): Int = when (this) {
    DayOfWeek.MONDAY -> R.string.availability_periods_day_monday
    DayOfWeek.TUESDAY -> R.string.availability_periods_day_tuesday
    DayOfWeek.WEDNESDAY -> R.string.availability_periods_day_wednesday
    DayOfWeek.THURSDAY -> R.string.availability_periods_day_thursday
    DayOfWeek.FRIDAY -> R.string.availability_periods_day_friday
    DayOfWeek.SATURDAY -> R.string.availability_periods_day_saturday
    DayOfWeek.SUNDAY -> R.string.availability_periods_day_sunday
}
