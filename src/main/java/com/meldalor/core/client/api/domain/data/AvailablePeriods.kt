package com.meldalor.core.client.api.domain.data

/**
 * The hours of the week the client may play: the periods in force and, when a change is pending,
 * the periods that take over at [NextPeriods.applyTimeMillis].
 */
data class AvailablePeriods(
    val currentPeriods: List<AvailablePeriod>,
    val nextPeriods: NextPeriods?
) {
    data class NextPeriods(
        val periods: List<AvailablePeriod>,
        val applyTimeMillis: Long
    )
}
