/*
 * Immutable snapshot of one sport event: its identity and root link, discipline and tournament,
 * timer values, two-team details with logos and flags, scores, markets and status flags. The three
 * computed properties derive classification from the stored fields on each access, so copies with
 * changed fields always report consistent values.
 */
package com.meldalor.line.commons.domain.data

import com.meldalor.core.sportbook.api.event.ExtraEvent
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.event.LiveEventInfo
import com.meldalor.core.sportbook.api.event.Market
import com.meldalor.core.sportbook.api.event.Score
import com.meldalor.core.sportbook.api.event.ServingTeam
import com.meldalor.core.sportbook.api.event.StatisticsType
import com.meldalor.core.sportbook.api.event.TimerDirection
import com.meldalor.core.sportbook.api.logo.data.CountryFlag
import com.meldalor.core.sportbook.api.logo.data.TeamLogo

/**
 * Being a data class, equality and hashCode compare every field, including the nested score lists
 * and markets, so two snapshots differing only in one quote are unequal.
 */
data class SportEvent(
    val eventID: Int,
    val rootEventID: Int,
    val eventKind: String?,

    val disciplineID: Int,
    val disciplineName: String,

    val tournamentID: Int,
    val tournamentName: String,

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
    val team1Logo: TeamLogo?,
    val team2Logo: TeamLogo?,
    val team1UseRegionFlag: Boolean?,
    val team2UseRegionFlag: Boolean?,
    val team1CountryFlag: CountryFlag?,
    val team2CountryFlag: CountryFlag?,
    val team1RegionId: Int?,
    val team2RegionId: Int?,

    val lineType: LineType?,
    val sortOrder: String?,

    val generalComment: String?,
    val infoComment: String?,

    val allQuotesCount: Int,

    val mainScore: String?,
    val team1SpecialScore: String?,
    val team2SpecialScore: String?,
    val scores: List<List<Score>>,

    val translationProviders: Set<Int>,
    val servingTeam: ServingTeam?,

    val currentExtraEvent: ExtraEvent?,
    val previousExtraEvents: List<ExtraEvent>?,

    val markets: List<Market>,
    val statisticsType: StatisticsType?,

    val cyberSportStatisticsProviderID: Int?,
    val isMatchOfTheDay: Boolean,
    val isWillBeLive: Boolean,
    val isBlocked: Boolean,
    val isNotMatch: Boolean,
    val noEventView: Boolean,
    val isScoreNotRequired: Boolean,
    val isFinished: Boolean,

    val liveEventInfo: LiveEventInfo,

    val specialTableId: Int?,

    val catalogSpecialTablesVersion: Long,
) {
    // A rootEventID of 0 means the event is its own root; any other value, e.g. 4711, makes this
    // false.
    val isRootEvent: Boolean get() = rootEventID == 0
    // A null lineType makes both this and isUpcoming false, and at most one of them can be true.
    val isLive: Boolean get() = lineType == LineType.LIVE
    val isUpcoming: Boolean get() = lineType == LineType.UPCOMING
}
