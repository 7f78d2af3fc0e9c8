/*
 * Holds one sportsbook event's identifiers, names, timer values, scores, markets and display flags
 * as an immutable value, with live and upcoming flags derived from its line type.
 */
package com.meldalor.top.commons.domain.models

import com.meldalor.core.sportbook.api.event.ExtraEvent
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.event.Market
import com.meldalor.core.sportbook.api.event.Score
import com.meldalor.core.sportbook.api.event.ServingTeam
import com.meldalor.core.sportbook.api.event.StatisticsType
import com.meldalor.core.sportbook.api.event.TimerDirection

/**
 * As a data class, equals, hashCode and copy cover only the constructor properties; the two body
 * properties below are left out and simply recomputed from lineType on any copy.
 */
data class TopEvent(
    val eventID: Int,
    val disciplineID: Int,
    val disciplineName: String,
    val disciplineSortOrder: String,
    val tournamentID: Int,
    val tournamentName: String,
    val eventKindID: String?,
    val timerMillis: Long?,
    val timerTimestampMillis: Long?,
    val startTimeTimestampMillis: Long?,
    val timerDirection: TimerDirection?,
    val regionId: Int,
    val eventName: String,
    val namePrefix: String?,
    val team1Id: Int,
    val team2Id: Int?,
    val team1Name: String?,
    val team2Name: String?,
    val lineType: LineType?,
    val priority: Int,
    val sortOrder: String?,
    val generalComment: String?,
    val infoComment: String?,
    val allQuotesCount: Int,
    val scores: List<List<Score>>,
    val translationProviders: Set<Int>,
    val servingTeam: ServingTeam?,
    val currentExtraEvent: ExtraEvent?,
    val previousExtraEvents: List<ExtraEvent>?,
    val markets: List<Market>,
    val statisticsType: StatisticsType?,
    val isMatchOfTheDay: Boolean,
    val isBlocked: Boolean,
    val isNotMatch: Boolean,
    val noEventView: Boolean,
    val cyberSportStatisticsProviderID: Int?,
) {
    /**
     * Evaluated on each read rather than stored; a null lineType yields false here and in
     * isUpcoming.
     */
    val isLive: Boolean
        get() = lineType == LineType.LIVE
    /**
     * LineType values other than LIVE and UPCOMING leave both flags false, and no single value
     * sets both true.
     */
    val isUpcoming: Boolean
        get() = lineType == LineType.UPCOMING
}
