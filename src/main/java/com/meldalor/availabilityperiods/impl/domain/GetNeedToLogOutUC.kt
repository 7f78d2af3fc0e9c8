package com.meldalor.availabilityperiods.impl.domain

import com.meldalor.core.client.api.domain.data.AvailablePeriods
import java.time.DayOfWeek
import java.util.Calendar
import javax.inject.Inject

/**
 * Playing is allowed only inside a period in force: when periods are in force and [now] (its week
 * day, and its minute from the period's start, inclusive, to its finish, exclusive) falls in none,
 * the client must be signed out.
 */
class GetNeedToLogOutUC @Inject constructor() : IGetNeedToLogOutUC {

    override fun invoke(now: Calendar, periods: AvailablePeriods): Boolean {
        if (periods.currentPeriods.isEmpty()) return false
        // Calendar counts Sunday as 1, java.time Monday as 1.
        val weekDay = DayOfWeek.of((now.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1)
        val minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)
        return periods.currentPeriods.none { period ->
            period.days.any { it.weekDay == weekDay && it.isActive } &&
                minute >= period.startTimeMinutes && minute < period.finishTimeMinutes
        }
    }
}
