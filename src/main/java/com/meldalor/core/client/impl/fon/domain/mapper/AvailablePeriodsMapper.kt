package com.meldalor.core.client.impl.fon.domain.mapper

import com.meldalor.core.client.api.domain.data.AvailablePeriod
import com.meldalor.core.client.api.domain.data.AvailablePeriods
import com.meldalor.core.client.api.domain.data.WeekDaySetting
import com.meldalor.core.client.impl.fon.network.dto.PeriodDTO
import com.meldalor.core.client.impl.fon.network.query.GetAvailabilityPeriodsResponse
import java.time.DayOfWeek
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Availability periods between the server's form (ISO day numbers, minutes from midnight) and the
 * app's (every weekday with whether the period applies on it).
 */
class AvailablePeriodsMapper @Inject constructor() {

    /** The next periods are there only when the server names when they start. */
    fun toDomain(response: GetAvailabilityPeriodsResponse): AvailablePeriods = AvailablePeriods(
        currentPeriods = response.currentPeriods.orEmpty().mapIndexed(::toDomain),
        nextPeriods = response.nextPeriodsApplyTimeSeconds?.let { applyTime ->
            AvailablePeriods.NextPeriods(
                periods = response.nextPeriods.orEmpty().mapIndexed(::toDomain),
                applyTimeMillis = TimeUnit.SECONDS.toMillis(applyTime)
            )
        }
    )

    /** Only the days a period applies on are sent. */
    fun toDto(periods: List<AvailablePeriod>): List<PeriodDTO> = periods.map { period ->
        PeriodDTO(
            id = period.id,
            days = period.days.filter { it.isActive }.map { it.weekDay.value }.sorted(),
            startTime = period.startTimeMinutes,
            finishTime = period.finishTimeMinutes
        )
    }

    /** A period without an id gets its place in the list. */
    private fun toDomain(index: Int, dto: PeriodDTO): AvailablePeriod {
        val days = dto.days.orEmpty().toSet()
        return AvailablePeriod(
            id = dto.id ?: index.toString(),
            days = DayOfWeek.values().map { WeekDaySetting(weekDay = it, isActive = it.value in days) },
            startTimeMinutes = dto.startTime ?: AvailablePeriod.NOT_SET,
            finishTimeMinutes = dto.finishTime ?: AvailablePeriod.NOT_SET
        )
    }
}
