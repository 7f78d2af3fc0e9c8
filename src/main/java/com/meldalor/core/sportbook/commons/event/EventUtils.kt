/*
 * Holds stateless helpers for event screens, and the only shared value is the compiled link
 * pattern. It removes web links from text and builds two aligned per-team score lists from a live
 * event DTO. It also trims the prefix before the first team's name, maps a place string to a line
 * type, and builds two statistics frame URLs. The first URL comes from a configured source matched
 * by alias. The second merges bundle fields into the query of a parsed base URL.
 */
package com.meldalor.core.sportbook.commons.event

import com.solrerix.core.common.data.UrlData
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.event.StatisticsType
import com.meldalor.core.sportbook.commons.network.linemobile.dto.ScoreDTO
import com.meldalor.core.sportbook.commons.network.linemobile.dto.line.LineEventDTO
import java.util.regex.Pattern

object EventUtils {

    private val PATTERN_EXTERNAL_URLS = Pattern.compile("(?:https?:\\/\\/)[^\\s]+")

    fun stripUrls(s: String): String {
        var result = s
        val matcher = PATTERN_EXTERNAL_URLS.matcher(s)

        // Every match is looked up; every exact copy of each matched text is removed.
        while (matcher.find()) {
            result = result.replace(matcher.group(0).orEmpty(), "")
        }
        return result
    }

    // Uses the extra event score when present, otherwise the last score of each period
    fun getScoreRows(
        event: LineEventDTO,
        useSpecialScore: Boolean,
        shootoutsSettings: IAppFeatures.ShootoutsSettings
    ): Pair<List<IStringVO>, List<IStringVO>> {
        val firstTeamScores = mutableListOf<IStringVO>()
        val secondTeamScores = mutableListOf<IStringVO>()

        val timelessScores = event.liveEventInfo?.extraEvent

        // When the extra event has a score, it alone decides the result; if either team's value is
        // missing, both lists come back empty and period scores are not used.
        if (timelessScores?.score != null) {
            // The ds value is used only when useSpecialScore is set and it is non-null; otherwise
            // the c value is used.
            val score1 = timelessScores.score.ds1?.takeIf { useSpecialScore } ?: timelessScores.score.c1
            val score2 = timelessScores.score.ds2?.takeIf { useSpecialScore } ?: timelessScores.score.c2
            if (score1 != null && score2 != null) {
                firstTeamScores.add(IStringVO.Plain(score1))
                secondTeamScores.add(IStringVO.Plain(score2))
            }

            return firstTeamScores to secondTeamScores
        }

        // Takes the last score of the first scores list, then the last score of each later list.
        val lastPeriodScore = event.liveEventInfo
            ?.scores
            ?.getOrNull(0)
            ?.lastOrNull()

        // For skId 1, only the first list's last score is kept.
        val otherPeriodsScores = if (event.skId == 1) {
            emptyList<ScoreDTO>()
        } else {
            event.liveEventInfo
                ?.scores
                ?.drop(1)
                ?.mapNotNull { score -> score?.lastOrNull() }
                ?: emptyList()
        }

        // A score lacking either team's value is skipped for both teams, so the two lists stay the
        // same length and index-aligned.
        listOfNotNull(lastPeriodScore)
            .plus(otherPeriodsScores)
            .forEach { score ->

                val score1 = score.ds1.takeIf { useSpecialScore } ?: score.c1
                val score2 = score.ds2.takeIf { useSpecialScore } ?: score.c2
                if (score1 != null && score2 != null) {
                    firstTeamScores.add(IStringVO.Plain(score1))
                    secondTeamScores.add(IStringVO.Plain(score2))
                }
            }

        return firstTeamScores to secondTeamScores
    }

    /**
     * Example: name "Cup Team A - Team B" with team1 "Team A" gives "Cup". Either input being
     * null, or only blank text before team1, gives null. A team1 not found in the name leaves the
     * whole trimmed name.
     */
    fun getAdditionalInfo(name: String?, team1: String?): String? =
        name?.let {
            team1?.let {
                name.substringBefore(team1).trim().takeIf { it.isNotEmpty() }
            }
        }

    /**
     * Null gives the default, only the exact string "line" gives UPCOMING, and any other string
     * gives LIVE.
     */
    fun getLineType(place: String?, default: LineType = LineType.UPCOMING): LineType {
        place ?: return default

        return if (place == "line") {
            LineType.UPCOMING
        } else {
            LineType.LIVE
        }

    }

    /**
     * Returns null when statistics are disabled, when no source alias equals the type's jsonValue,
     * or when the source URL is blank. Example: base "stats/", "en" and 42 give
     * "stats/en/match/m42", and a slash is added when the base lacks one.
     */
    fun getBetRadarStatisticsUrl(
        appFeatures: IAppFeatures,
        statisticsType: StatisticsType?,
        eventID: Int,
        lang: String
    ): String? {
        val eventStatistics = appFeatures.eventStatistics
        val source = statisticsType
            ?.jsonValue
            ?.let { alias ->
                eventStatistics.availableSources.find { it.alias == alias }
            }

        val baseUrl = source?.url

        return if (!eventStatistics.isEnabled || baseUrl.isNullOrBlank()) {
            null
        } else if (baseUrl.endsWith('/')) {
            "$baseUrl$lang/match/m$eventID"
        } else {
            "$baseUrl/$lang/match/m$eventID"
        }
    }

    fun getMeldalorStatisticsUrl(
        meldalorStatisticsFrameUrlBundle: MeldalorStatisticsFrameUrlBundle?
    ): String? {

        // Returns null for a missing bundle or base URL, and also when UrlData cannot parse the
        // base URL.
        if (meldalorStatisticsFrameUrlBundle?.basicUrl == null) {
            return null
        }

        val urlData = UrlData.parse(meldalorStatisticsFrameUrlBundle.basicUrl) ?: return null

        // Parameters already present in the base url are kept as they are
        val parameters = urlData.queryParameters.toMap().toMutableMap()
        // Null bundle fields are left out, and Int values become decimal text via toString.
        // webView is always added as "true" unless the base URL already sets it.
        listOf(
            "theme" to meldalorStatisticsFrameUrlBundle.theme,
            "lang" to meldalorStatisticsFrameUrlBundle.lang,
            "fsid" to meldalorStatisticsFrameUrlBundle.fsid,
            "clientId" to meldalorStatisticsFrameUrlBundle.clientId,
            "deviceId" to meldalorStatisticsFrameUrlBundle.deviceId,
            "analyticsId" to meldalorStatisticsFrameUrlBundle.analyticsId,
            "sysId" to meldalorStatisticsFrameUrlBundle.sysId,
            "team1name" to meldalorStatisticsFrameUrlBundle.team1Name,
            "team2name" to meldalorStatisticsFrameUrlBundle.team2Name,
            "sportId" to meldalorStatisticsFrameUrlBundle.disciplineId,
            "eventId" to meldalorStatisticsFrameUrlBundle.eventId,
            "platform" to meldalorStatisticsFrameUrlBundle.platform,
            "webView" to "true"
        ).forEach { (paramName, paramValue) ->
            if (paramValue != null && !parameters.containsKey(paramName)) {
                parameters[paramName] = paramValue.toString()
            }
        }

        // The map keeps insertion order, so the base URL's parameters come first, then the added
        // ones in the order listed.
        return urlData
            .copy(queryParameters = parameters.toList())
            .fullUrl
    }
}
