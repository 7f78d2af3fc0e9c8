/*
 * Turns network DTOs for top events and smart filters into domain models, with some fields gated
 * by the injected app feature settings. mapEvent copies the event DTO field by field. It hands
 * scores, extra events, markets and their cells to private extension mappers. The isDisplayedScore
 * flag is computed once per event and passed into every score mapping, including scores nested in
 * extra events. mapSmartFilter is independent and may return null. The only shared state is
 * IAppFeatures, which is read afresh on each call.
 */
package com.meldalor.top.commons.domain.mapper

import android.graphics.Color
import com.solrerix.core.common.ext.mapToColorHex
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.sportbook.api.event.ExtraEvent
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.event.Market
import com.meldalor.core.sportbook.api.event.MarketHeader
import com.meldalor.core.sportbook.api.event.Quote
import com.meldalor.core.sportbook.api.event.QuotesInfo
import com.meldalor.core.sportbook.api.event.Score
import com.meldalor.core.sportbook.api.event.ServingTeam
import com.meldalor.core.sportbook.api.event.StatisticsType
import com.meldalor.core.sportbook.api.event.TimerDirection
import com.meldalor.core.sportbook.commons.network.linemobile.dto.ExtraEventDTO
import com.meldalor.core.sportbook.commons.network.linemobile.dto.ScoreDTO
import com.meldalor.top.commons.domain.models.TopEvent
import com.meldalor.top.commons.domain.models.TopSmartFilter
import com.meldalor.top.commons.network.dto.CellDTO
import com.meldalor.top.commons.network.dto.CellsMetaDTO
import com.meldalor.top.commons.network.dto.MarketDTO
import com.meldalor.top.commons.network.dto.SmartFilterDTO
import com.meldalor.top.commons.network.dto.TopEventDTO
import timber.log.Timber
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Keeps no mutable state of its own, so its public methods can be called in any order and
 * repeatedly.
 */
class TopRepositoryMapper @Inject constructor(
    private val appFeatures: IAppFeatures
) : ITopRepositoryMapper {
    override fun mapEvent(eventDTO: TopEventDTO): TopEvent {
        // Detailed score is shown only for sports listed in the app features
        val isDisplayedScore = appFeatures.eventsSettings.displayedScore.sports.contains(eventDTO.skId)
        // Second-based fields such as timerSeconds and startTimeTimestamp become milliseconds, so
        // 90 gives 90000, while timerTimestampMsec passes through unchanged. Scores are a list of
        // groups; inside each group, entries missing either team score are dropped. The serving
        // team is read from the last entry of the last group. Null collections become empty,
        // except previousExtraEvents, which stays null.
        return TopEvent(
            eventID = eventDTO.id,
            disciplineID = eventDTO.skId,
            disciplineName = eventDTO.skName,
            disciplineSortOrder = eventDTO.skSortOrder,
            tournamentID = eventDTO.competitionId,
            tournamentName = eventDTO.competitionCaption ?: eventDTO.competitionName,
            eventKindID = eventDTO.kind?.toString(),
            timerMillis = eventDTO.timerSeconds?.let { seconds -> TimeUnit.SECONDS.toMillis(seconds) },
            timerTimestampMillis = eventDTO.timerTimestampMsec,
            startTimeTimestampMillis = eventDTO.startTimeTimestamp?.let { seconds ->
                TimeUnit.SECONDS.toMillis(seconds)
            },
            timerDirection = TimerDirection.from(eventDTO.timerDirection),
            regionId = eventDTO.regionId,
            eventName = eventDTO.eventName,
            namePrefix = eventDTO.name,
            team1Id = eventDTO.team1Id,
            team2Id = eventDTO.team2Id,
            team1Name = eventDTO.team1,
            team2Name = eventDTO.team2,
            lineType = LineType.byPlaceOrNull(eventDTO.place),
            priority = eventDTO.priority,
            sortOrder = eventDTO.sortOrder,
            generalComment = eventDTO.scoreComment,
            infoComment = eventDTO.info,
            allQuotesCount = eventDTO.allFactorsCount ?: 0,
            scores = eventDTO.scores
                ?.map { scoreDTOS -> scoreDTOS.mapNotNull { score -> score.toDomain(isDisplayedScore) } }
                ?: emptyList(),
            translationProviders = eventDTO.tv ?: emptySet(),
            servingTeam = ServingTeam.fromValue(eventDTO.scores?.lastOrNull()?.lastOrNull()?.serve),
            currentExtraEvent = eventDTO.extraEvent?.toDomain(isDisplayedScore,
                eventDTO.skId, eventDTO.competitionId),
            previousExtraEvents = eventDTO.prevExtraEvents?.map {
                // Each extra event receives the event's sport ID and its competition ID, and the
                // competition ID serves as the segment ID in the overtime check.
                it.toDomain(isDisplayedScore,
                    eventDTO.skId, eventDTO.competitionId)
            },
            markets = eventDTO.markets?.map { it.toDomain() } ?: emptyList(),
            statisticsType = StatisticsType.byJsonValue(eventDTO.statisticsType),
            isMatchOfTheDay = eventDTO.matchOfTheDay,
            isBlocked = eventDTO.blocked,
            isNotMatch = eventDTO.notMatch,
            noEventView = eventDTO.noEventView,
            cyberSportStatisticsProviderID = eventDTO.tvFrame?.firstOrNull()
        )
    }

    /**
     * Returns null when neither caption yields a usable title, so callers must drop such filters.
     */
    override fun mapSmartFilter(
        smartFilterDTO: SmartFilterDTO
    ): TopSmartFilter? {
        // A non-empty mobile picture caption wins; otherwise the plain caption is used. For
        // example, mobilePictureCaption "" with caption "Top" gives "Top".
        val caption = smartFilterDTO.mobilePictureCaption?.takeIf { it.isNotEmpty() }
            ?: smartFilterDTO.caption

        if (caption.isNullOrEmpty()) {
            return null
        }

        return TopSmartFilter(
            id = smartFilterDTO.id,
            title = caption,
            hasLiveEvents = smartFilterDTO.hasLive,
            hasLineEvents = smartFilterDTO.hasLine,
            nearestStartTimeMillis = TimeUnit.SECONDS.toMillis(smartFilterDTO.nearestStartTime),
            imageRelativeUrl = smartFilterDTO.mobilePicture,
            sortOrder = smartFilterDTO.sortOrder,
            backgroundColor = smartFilterDTO.baseColor?.let { color ->
                try {
                    // The raw color is normalized by mapToColorHex before parsing. parseColor
                    // throws on unreadable input, and that exception is logged and turned into a
                    // null background instead of failing the whole filter.
                    Color.parseColor(color.mapToColorHex())
                } catch (t: Exception) {
                    Timber.e(t)
                    null
                }
            })
    }

    /**
     * Returns null unless both c1 and c2 are present. The special scores ds1 and ds2 are kept only
     * for sports in the displayed-score list and become null otherwise.
     */
    private fun ScoreDTO.toDomain(isDisplayedScore: Boolean): Score? {
        val score1 = c1
        val score2 = c2
        if (score1 == null || score2 == null) {
            return null
        }

        return Score(
            team1Score = score1,
            team2Score = score2,
            team1SpecialScore = ds1.takeIf { isDisplayedScore },
            team2SpecialScore = ds2.takeIf { isDisplayedScore },
            comment = comment,
            title = title
        )
    }

    /**
     * isPenalty is true for kind 101300, or when both the sport and the kind appear in the
     * shootouts settings. isMeldalorOvertime requires three things: the first overtime entry for
     * this sport lists the kind, the feature is enabled, and segmentId is among its segment IDs. A
     * sport with no entry yields false.
     */
    private fun ExtraEventDTO.toDomain(isDisplayedScore: Boolean, disciplineID: Int, segmentId: Int): ExtraEvent {
        return ExtraEvent(
            id = kindId,
            name = kindName,
            shortName = kindShortName,
            score = score?.toDomain(isDisplayedScore = isDisplayedScore),
            isPenalty = (kindId == 101300) || (appFeatures.shootoutsSettings.sportIds.contains(disciplineID) &&
                    appFeatures.shootoutsSettings.extraEventKindIds.contains(kindId)),
            isMeldalorOvertime = appFeatures.overtimeSettings.overtimeEventsKindIds.firstOrNull { it.sportId == disciplineID }
                ?.eventKindsIds?.contains(kindId)?: false &&
                    appFeatures.overtimeSettings.meldalorOvertime.isEnabled &&
                    appFeatures.overtimeSettings.meldalorOvertime.segmentsIds.contains(segmentId)
        )
    }

    private fun MarketDTO.toDomain(): Market {
        val filteredRows = rows?.filter { !it.isTitle }
        // Only a leading title row supplies the quote group's title, with %P in its first cell's
        // caption replaced by that cell's paramText and the result trimmed. All other rows are
        // filtered into filteredRows for headers and quotes.
        return Market(
            id = marketId,
            name = caption,
            marketHeaders = commonHeaders?.firstOrNull()?.cells?.mapIndexedNotNull { index, cell ->
                val title = cell.caption ?: return@mapIndexedNotNull null
                // Each header takes the factor ID of the cell at the same index in the first
                // non-title row. A header without a caption or without a matching cell is skipped,
                // so three captions over a two-cell row give at most two headers.
                val factorId = filteredRows?.firstOrNull()?.cells?.getOrNull(index)?.factorId ?: return@mapIndexedNotNull null
                MarketHeader(
                    title = title,
                    subTitle = null,
                    factorsIds = setOf(factorId)
                )
            } ?: emptyList(),
            quotesInfo = listOf(
                QuotesInfo(
                    title = rows?.firstOrNull()?.takeIf { it.isTitle }
                        ?.cells
                        ?.firstOrNull()
                        ?.caption
                        ?.replace("%P", rows?.firstOrNull()?.takeIf { it.isTitle }
                            ?.cells?.firstOrNull()?.paramText.orEmpty())
                        ?.trim(),
                    titleParametered = null,
                    quotes = filteredRows?.map { rowDto ->
                        val cells = rowDto.cells
                        // Only the first non-title row becomes quotes. If that row has no cells,
                        // the result is an empty quote list, even when later rows have cells.
                        if (cells != null) {
                            cells.map { it.toDomain() }
                        } else {
                            null
                        }
                    }?.firstOrNull() ?: emptyList()
                )
            ),
            sortOrder = sortOrder
        )
    }

    /**
     * When the caption contains %P, paramText becomes the caption with %P replaced. For example,
     * "Total %P" with paramText "2.5" gives "Total 2.5", and with no paramText the result is null.
     * Without %P, the raw paramText is kept.
     */
    private fun CellDTO.toDomain(): Quote {
        return Quote(
            quoteID = factorId,
            eventID = eventId,
            eventKindID = eventKindId?.toString(),
            value = this.value,
            paramText = if (caption?.contains("%P") == true) {
                paramText?.let { paramText ->
                    caption.replace("%P", paramText)
                }
            } else {
                paramText
            },
            paramValue = param,
            lowParamValue = lo,
            highParamValue = hi,
            isFlexParam = flexParam,
            isBlocked = blocked
        )
    }
}
