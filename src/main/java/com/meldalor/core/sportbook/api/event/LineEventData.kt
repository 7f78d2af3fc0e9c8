/*
 * Immutable snapshot of one sporting event as shown in a betting line: its identity, teams,
 * scores, timer, tournament, markets and display flags. Callers read the stored fields directly.
 * Three computed properties derive values from those fields on each access without caching, so a
 * copy() with changed fields recomputes them.
 */
package com.meldalor.core.sportbook.api.event

import com.meldalor.core.sportbook.api.penalty.state.EventPenaltyState
import com.meldalor.core.sportbook.api.quote.LineSubcategoryData
import com.meldalor.core.sportbook.api.timer.data.LiveTimer
import com.meldalor.core.sportbook.api.tournament.LineTournamentData

/**
 * Data class equality and hashCode cover every constructor property, including the nested lists
 * and extractors, so two events are equal only if all of these compare equal.
 */
data class LineEventData(
    val eventId: Int,
    val parentEventId: Int?,
    val eventKind: String?,
    val regionId: Int?,
    val sortOrder: String,
    val name: String,
    val namePrefix: String?,
    val isBlocked: Boolean,
    val isFinished: Boolean,
    val team1: String?,
    val team2: String?,
    val team1RegionId: Int?,
    val team2RegionId: Int?,
    val team1UseRegionFlag: Boolean?,
    val team2UseRegionFlag: Boolean?,
    val score1: String?,
    val score2: String?,
    val eventScore: List<LiveEventInfoScore>?,
    val penaltyState: EventPenaltyState?,
    val extraEventScore: LiveEventInfoScore?,
    val prevExtraEventScore: LiveEventInfoScore?,
    val isMatchOfTheDay: Boolean,
    val serving: Int?,
    val commentExtractor: EventCommentExtractor,
    val overtimeEventCommentsExtractor: List<ExtraEventCommentExtractor>,
    val liveTimer: LiveTimer?,
    val isScoreNotRequired: Boolean,
    val isNotMatch: Boolean,
    val noEventView: Boolean,
    val tournamentName: String,
    val tournament: LineTournamentData,
    val disciplineId: Int,
    val lineType: LineType?,
    val startTime: String,
    val subcategories: List<LineSubcategoryData>,
    val team1Id: Int?,
    val team2Id: Int?,
    val startTimestampMillis: Long?,
    val isWillBeLive: Boolean,
    val allFactorsCount: Int,
    val translationInfo: TranslationInfo,
    val extraEventTitle: String?,
    val statisticsType: StatisticsType?,
    val specialTableId: Int?,
    val hasCyberSportStatistics: Boolean
){
    // An event with no parent id counts as main; any non-null parentEventId, even zero, marks it
    // as a child.
    val isMainEvent: Boolean get() = parentEventId == null

    // Falls back to the part of the name before the first team, or the whole name when there is no team.
    val additionalInfo: String? get() = namePrefix
        ?: (if (team1 != null) name.substringBefore(team1) else name)
            .trim()
            .takeIf { it.isNotEmpty() }

    // Only the BET_RADAR type gives true; a null statisticsType or any other type gives false, and
    // hasCyberSportStatistics is not consulted.
    val hasStatistics: Boolean get() = statisticsType == StatisticsType.BET_RADAR
}
