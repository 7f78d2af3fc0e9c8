/*
 * Holds one sporting event's display state as a single immutable record: identity, teams and their
 * flags, score, timer, line type, start time, translation and statistics settings, quotes and
 * status flags. The two derived flags are recomputed from stored fields on each read, so they stay
 * consistent in copies.
 */
package com.solrerix.domain.event.model

import com.meldalor.core.sportbook.api.event.EventCommentExtractor
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.event.StatisticsType
import com.meldalor.core.sportbook.api.event.TranslationInfo
import com.meldalor.core.sportbook.api.logo.data.CountryFlag
import com.meldalor.core.sportbook.api.timer.data.LiveTimer

/**
 * As a data class, equals and hashCode cover every constructor property, including quotes and
 * commentExtractor, but not the two body properties.
 */
data class EventData(
    val eventId: Int,
    val eventRootId: Int?,
    val eventKind: String,
    val name: String,
    val tournamentInfo: TournamentInfo,
    val team1Name: String,
    val team2Name: String?,
    val team1Id: Int?,
    val team2Id: Int?,
    val team1UseRegionFlag: Boolean,
    val team2UseRegionFlag: Boolean,
    val team1CountryFlag: CountryFlag?,
    val team2CountryFlag: CountryFlag?,
    // Score info
    val scoreInfo: LiveEventInfoScore,
    // Comment extractor
    val commentExtractor: EventCommentExtractor,
    // Timer
    val liveTimer: LiveTimer?,
    // Line type
    val lineType: LineType?,
    // Time info
    val startTimeMillis: Long?,
    val startTimeFormatted: String,
    // Translation info
    val translationInfo: TranslationInfo,
    // Statistics
    val statisticsType: StatisticsType?,
    val cyberSportStatisticsProviderID: Int?,
    // Quotes
    val quotes: List<QuoteData>,
    // Flags
    val isBlocked: Boolean,
    val isFinished: Boolean,
    val isNotMatch: Boolean,
    val noEventView: Boolean,
    val isMatchOfTheDay: Boolean,
    val extraEventTitle: String?,
    val specialTableId: Int?
) {
    /**
     * A null root id marks a main event; any non-null root id, even zero, makes it a sub-event.
     */
    val isMainEvent: Boolean get() = eventRootId == null
    /**
     * True for any non-null provider id, zero included; statisticsType is not checked.
     */
    val hasCyberSportStatistics: Boolean get() = cyberSportStatisticsProviderID != null
}
