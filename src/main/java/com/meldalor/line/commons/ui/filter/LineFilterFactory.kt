package com.meldalor.line.commons.ui.filter

import androidx.annotation.StringRes
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.sportbook.api.EventLiveFilterInfo
import com.meldalor.core.sportbook.api.event.Event
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * The line's filters: what each filter the user can choose is ([Data], with its short label). The
 * clock is for filters by start time.
 */
class LineFilterFactory @Inject constructor(
    private val clock: IClock,
) {
    /**
     * The filter for the chosen [data]: no filter shows everything; an upcoming filter keeps the
     * events starting within its hours from now (an event without a start time is kept); a live
     * filter keeps the events with that translation or with statistics.
     */
    fun create(data: Data): ILineFilter = when (data) {
        is Data.NoFilter -> EmptyFilter
        is Data.Upcoming -> object : ILineFilter {
            override val type: LineFilterType = LineFilterType.PERIOD
            override fun isSatisfiedBy(event: Event): Boolean {
                val start = event.eventTime.startTimeTimestampMillis ?: return true
                return start - clock.getCurrentTimeMillis() <= TimeUnit.HOURS.toMillis(data.hoursUntilStart.toLong())
            }
        }
        is Data.Live -> when (data.filterInfo) {
            EventLiveFilterInfo.VIDEO -> LiveFilter(LineFilterType.VIDEO) { it.translationInfo.hasVideoStream }
            EventLiveFilterInfo.AUDIO -> LiveFilter(LineFilterType.AUDIO) { it.translationInfo.hasAudioStream }
            EventLiveFilterInfo.MATCH_CENTER -> LiveFilter(LineFilterType.MATCH_CENTER) { it.translationInfo.hasMatchCenterStream }
            EventLiveFilterInfo.STATISTICS -> LiveFilter(LineFilterType.STATISTICS) { it.hasStatistics }
            EventLiveFilterInfo.LLV -> LiveFilter(LineFilterType.VIDEO) { it.translationInfo.hasVideoStream }
        }
    }

    private class LiveFilter(
        override val type: LineFilterType,
        private val keeps: (Event) -> Boolean
    ) : ILineFilter {
        override fun isSatisfiedBy(event: Event): Boolean = keeps(event)
    }

    sealed class Data {
        @get:StringRes
        abstract val nameResId: Int

        /** No filter. */
        data class NoFilter(@StringRes override val nameResId: Int) : Data()

        /** Upcoming events that start within [hoursUntilStart] hours. */
        data class Upcoming(@StringRes override val nameResId: Int, val hoursUntilStart: Int) : Data()

        /** Live events with the translation or statistics [filterInfo]; [value] is its line value. */
        data class Live(
            @StringRes override val nameResId: Int,
            val filterInfo: EventLiveFilterInfo,
            val value: String,
        ) : Data()
    }
}
