/*
 * Declares the fixed filter entries offered for live and upcoming event lists, each pairing a
 * string resource with the value the filter matches on. Live entries carry an EventLiveFilterInfo
 * kind plus the jsonValue of a translation or statistics type, while upcoming entries carry a
 * number. Both lists put their no-filter entry first, and both no-filter entries use the same
 * label resource.
 */
package com.meldalor.line.impl.fon.ui.filter

import com.meldalor.core.sportbook.api.EventLiveFilterInfo
import com.meldalor.core.sportbook.api.event.StatisticsType
import com.meldalor.core.sportbook.api.event.TranslationType
import com.meldalor.line.commons.ui.filter.LineFilterFactory
import com.meldalor.line.impl.fon.R

val lineLiveVideoFilter: LineFilterFactory.Data.Live = LineFilterFactory.Data.Live(
    R.string.live_filter_video,
    EventLiveFilterInfo.VIDEO,
    TranslationType.VIDEO.jsonValue,
)

val lineLiveAudioFilter: LineFilterFactory.Data.Live = LineFilterFactory.Data.Live(
    R.string.live_filter_audio,
    EventLiveFilterInfo.AUDIO,
    TranslationType.AUDIO.jsonValue,
)

val lineLiveMatchCenterFilter: LineFilterFactory.Data.Live = LineFilterFactory.Data.Live(
    R.string.live_filter_match_center,
    EventLiveFilterInfo.MATCH_CENTER,
    TranslationType.MATCH_CENTER.jsonValue,
)

/**
 * Matches on the BET_RADAR statistics type rather than a TranslationType, unlike the other live
 * entries.
 */
val lineLiveStatisticsFilter: LineFilterFactory.Data.Live = LineFilterFactory.Data.Live(
    R.string.live_filter_statistics,
    EventLiveFilterInfo.STATISTICS,
    StatisticsType.BET_RADAR.jsonValue,
)

val lineLiveNoFilter: LineFilterFactory.Data.NoFilter = LineFilterFactory.Data.NoFilter(R.string.upcoming_filter_none_short)

val lineLiveFilters: List<LineFilterFactory.Data> = listOf(
    lineLiveNoFilter,
    lineLiveVideoFilter,
    lineLiveMatchCenterFilter,
    lineLiveAudioFilter,
)

val lineUpcomingNoFilter = LineFilterFactory.Data.NoFilter(R.string.upcoming_filter_none_short)

/**
 * The numbers count hours: 1, 2, 4, 6 and 12, then 24 and 48 for the one- and two-day labels.
 */
val lineUpcomingFilters: List<LineFilterFactory.Data> = listOf(
    lineUpcomingNoFilter,
    LineFilterFactory.Data.Upcoming(R.string.upcoming_filter_1H_short, 1),
    LineFilterFactory.Data.Upcoming(R.string.upcoming_filter_2H_short, 2),
    LineFilterFactory.Data.Upcoming(R.string.upcoming_filter_4H_short, 4),
    LineFilterFactory.Data.Upcoming(R.string.upcoming_filter_6H_short, 6),
    LineFilterFactory.Data.Upcoming(R.string.upcoming_filter_12H_short, 12),
    LineFilterFactory.Data.Upcoming(R.string.upcoming_filter_1D_short, 24),
    LineFilterFactory.Data.Upcoming(R.string.upcoming_filter_2D_short, 48),
)
