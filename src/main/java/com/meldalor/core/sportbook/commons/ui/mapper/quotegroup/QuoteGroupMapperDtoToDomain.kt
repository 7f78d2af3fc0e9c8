/*
 * Converts network DTOs for a line event, its subcategories and their quotes into the domain
 * objects the sportbook UI uses. mapEventDtoToLineEventData maps a whole event: it builds scores,
 * penalty state, the live timer and tournament data. It then passes each subcategory to
 * mapSubcategoryDtoToLineSubcategoryData, which maps each quote through
 * mapQuoteDtoToLineQuoteData, and that uses createQuoteName for the shown name. The injected app
 * features decide, by sport id (skId), whether special displayed scores are used and which events
 * get shootout penalties.
 */
package com.meldalor.core.sportbook.commons.ui.mapper.quotegroup

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.sportbook.api.event.ExtraEventCommentExtractor
import com.meldalor.core.sportbook.api.event.LineEventData
import com.meldalor.core.sportbook.api.event.LiveEventInfoScore
import com.meldalor.core.sportbook.api.event.StatisticsType
import com.meldalor.core.sportbook.api.quote.LineSubcategoryData
import com.meldalor.core.sportbook.api.quote.domain.LineQuoteData
import com.meldalor.core.sportbook.api.subcategory.network.dto.QuoteDTO
import com.meldalor.core.sportbook.api.subcategory.network.dto.SubcategoryDTO
import com.meldalor.core.sportbook.api.timer.data.LiveTimer
import com.meldalor.core.sportbook.api.tournament.LineTournamentData
import com.meldalor.core.sportbook.commons.network.linemobile.dto.line.LineEventDTO
import com.meldalor.core.sportbook.commons.ui.mapper.PenaltyMapper
import java.util.Locale
import java.util.regex.Pattern

/**
 * Has no mutable fields, so each result depends only on the arguments and the two injected
 * dependencies.
 */
class QuoteGroupMapperDtoToDomain(
    private val dateFormatFactory: IDateFormatFactory,
    private val appFeatures: IAppFeatures
) {

    /**
     * A null quote list gives an empty quotes list, and every mapped quote carries the event id
     * and event kind passed in here.
     */
    fun mapSubcategoryDtoToLineSubcategoryData(
        subcategory: SubcategoryDTO,
        eventId: Int,
        disciplineId: Int,
        eventKindID: String?
    ): LineSubcategoryData {
        return LineSubcategoryData(
            subcategoryId = subcategory.id,
            disciplineId = disciplineId,
            eventId = eventId,
            name = subcategory.name,
            quotes = subcategory.quotes
                .orEmpty()
                .map { quote ->
                    mapQuoteDtoToLineQuoteData(
                        subcategory = subcategory,
                        quote = quote,
                        eventId = eventId,
                        eventKindID = eventKindID
                    )
                },
            isHand = subcategory.isHand,
            isTotal = subcategory.isTotal
        )
    }

    /**
     * Arguments are positional in LineQuoteData's constructor order. Parameterised names fall back
     * to the cart event name from getCartEventName(true) and to cartQuoteName when the DTO has
     * none.
     */
    fun mapQuoteDtoToLineQuoteData(
        subcategory: SubcategoryDTO,
        quote: QuoteDTO,
        eventId: Int,
        eventKindID: String?
    ): LineQuoteData {
        return LineQuoteData(
            quote.id,
            eventId,
            eventKindID,
            quote.isSubtitle,
            cartEventNameParameterised = quote.cartEventNameParametered ?: quote.getCartEventName(true),
            cartQuoteNameParameterised = quote.cartQuoteNameParametered ?: quote.cartQuoteName,
            name = createQuoteName(subcategory, quote),
            quote.value,
            quote.isBlocked,
            quote.param,
            paramValue = quote.paramValue,
            quote.lowParamValue,
            quote.highParamValue,
            quote.param,
            quote.isFlexParam
        )
    }

    fun mapEventDtoToLineEventData(
        event: LineEventDTO,
        shootoutsSettings: IAppFeatures.ShootoutsSettings,
    ): LineEventData {
        // sortOrder, startTimestamp and translationInfo are unwrapped with !!, so a DTO missing
        // any of them throws. A parentId of 0 becomes null. For sports listed in
        // displayedScore.sports, score1 and score2 prefer ds1 and ds2. Otherwise, or when those
        // are null, they fall back to the score pair as strings. serving is the first non-null
        // serve found scanning score groups in order. hasCyberSportStatistics is true only for a
        // non-empty tvFrame.
        return LineEventData(
            event.id,
            event.parentId.takeIf { it != 0 },
            event.kind?.toString(),
            event.regionId,
            event.sortOrder!!,
            event.name,
            event.namePrefix,
            event.isBlocked,
            event.isFinished,
            event.team1,
            event.team2,
            event.team1RegionId,
            event.team2RegionId,
            event.team1UseRegionFlag,
            event.team2UseRegionFlag,
            score1 = (if (appFeatures.eventsSettings.displayedScore.sports.contains(
                    event.skId
                )
            ) event.ds1 else null) ?: event.score?.first?.toString(),
            score2 = (if (appFeatures.eventsSettings.displayedScore.sports.contains(
                    event.skId
                )
            ) event.ds2 else null) ?: event.score?.second?.toString(),
            eventScore = event.liveEventInfo
                ?.scores
                .orEmpty()
                .let { scores ->
                    val displayedScore: LiveEventInfoScore? = scores.getOrNull(0)
                        ?.lastOrNull()
                        ?.mapToLiveEventInfoScore(
                            useSpecialScore = appFeatures.eventsSettings.displayedScore.sports.contains(event.skId),
                        )

                    // Each score group contributes only its last entry. For skId 1 only the first
                    // group is used. Otherwise the later groups are appended as states, with null
                    // or empty groups skipped. For example, groups [[a,b],[c],[d,e]] give [b] for
                    // skId 1 and [b,c,e] for other sports.
                    val states: List<LiveEventInfoScore> = if (event.skId == 1) {
                        emptyList()
                    } else {
                        event.liveEventInfo?.scores?.drop(1)?.mapNotNull {
                            it?.lastOrNull()?.mapToLiveEventInfoScore(
                                useSpecialScore = appFeatures.eventsSettings.displayedScore.sports.contains(
                                    event.skId
                                )
                            )
                        }.orEmpty()
                    }

                    // If the first group is missing or empty, the list holds only the states, and
                    // it is empty when there are none.
                    listOfNotNull(displayedScore) + states
                },
            extraEventScore = event.liveEventInfo
                ?.extraEvent
                ?.score
                ?.mapToLiveEventInfoScore(
                    useSpecialScore = appFeatures.eventsSettings.displayedScore.sports.contains(event.skId),
                    kindShortName = event.liveEventInfo?.extraEvent?.kindShortName
                ),
            prevExtraEventScore = event.liveEventInfo?.prevExtraEvents?.firstOrNull()
                ?.score
                ?.mapToLiveEventInfoScore(
                    useSpecialScore = appFeatures.eventsSettings.displayedScore.sports.contains(event.skId),
                    kindShortName = event.liveEventInfo?.prevExtraEvents?.firstOrNull()?.kindShortName
                ),
            penaltyState = if (
                event.liveEventInfo?.extraEvent != null
                && shootoutsSettings.sportIds.contains(event.skId)
                && shootoutsSettings.extraEventKindIds.contains(event.liveEventInfo.extraEvent.kindId)
            ) {
                // Penalty results come first from the extra event's score comment and then, per
                // team, from the event-level extractor when the first yields null.
                val eventResult = ExtraEventCommentExtractor(event.liveEventInfo.extraEvent.score?.comment)
                val scoreResult = event.extraEventScoreCommentExtractor
                PenaltyMapper.mapPenalties(
                    eventResult.getTeam1PenaltyResults() ?: scoreResult.getTeam1PenaltyResults(),
                    eventResult.getTeam2PenaltyResults() ?: scoreResult.getTeam2PenaltyResults(),
                    if (shootoutsSettings.sportIds.contains(event.skId)) 5 else 0
                )
            } else {
                // Used when there is no extra event, or when its sport or extra-event kind is not
                // in the shootouts settings.
                null
            },
            isMatchOfTheDay = event.isMatchOfTheDay,
            serving = event.liveEventInfo?.scores
                ?.firstNotNullOfOrNull { scores -> scores?.firstNotNullOfOrNull { it?.serve } },
            commentExtractor = event.commentExtractor,
            overtimeEventCommentsExtractor = event.overtimeEventCommentsExtractor,
            liveTimer = if (event.liveEventInfo == null) {
                // Without live info the timer comes from the event-level fields. Seconds become
                // milliseconds, so 90 gives 90_000. A null timerSeconds gives no timer.
                event.timerSeconds?.let {
                    LiveTimer(
                        timerMillis = it * 1_000L,
                        timerDirection = event.timerDirection,
                        timestamp = event.timerTimestampMillis
                    )
                }
            } else {
                // When live info is present, only its timer fields are used. A null timerSeconds
                // here gives no timer, even if the event-level fields are set.
                event.liveEventInfo.timerSeconds?.let {
                    LiveTimer(
                        timerMillis = it * 1_000L,
                        timerDirection = event.liveEventInfo.timerDirection,
                        timestamp = event.liveEventInfo.timerTimestampMsec
                    )
                }
            },
            isScoreNotRequired = event.isDontShowScore,
            isNotMatch = event.isNotMatch,
            noEventView = event.noEventView,
            tournamentName = event.sportName,
            tournament = LineTournamentData(
                id = event.sportId,
                name = IStringVO.Plain(event.sportName),
                disciplineId = event.sportKind,
                millisUntilFirstEvent = event.startTimestamp!!,
                translations = null,
                eventCount = null
            ),
            disciplineId = event.sportKind,
            lineType = event.lineType,
            startTime = event.startTimeVerbal(dateFormatFactory),
            subcategories = event.subcategories.map {
                // Subcategories take the sport kind as discipline and the same kind string as the
                // event, so their quotes match the event.
                mapSubcategoryDtoToLineSubcategoryData(
                    subcategory = it,
                    eventId = event.id,
                    disciplineId = event.sportKind,
                    eventKindID = event.kind?.toString()
                )
            },
            team1Id = event.team1Id,
            team2Id = event.team2Id,
            startTimestampMillis = event.startTimestampMillis,
            isWillBeLive = event.isWillBeLive,
            allFactorsCount = event.allFactorsCount ?: 0,
            extraEventTitle = event.liveEventInfo?.extraEvent?.kindName,
            statisticsType = StatisticsType.byJsonValue(event.statisticsType),
            translationInfo = event.translationInfo!!,
            specialTableId = event.specialTableId,
            hasCyberSportStatistics = !event.tvFrame.isNullOrEmpty(),
        )

    }

    /**
     * Subtitle quotes prefer cartQuoteName over name, and all other quotes prefer name over
     * cartQuoteName. When both are missing, the name is an empty string.
     */
    private fun createQuoteName(subcategory: SubcategoryDTO, quote: QuoteDTO): String {
        val quoteNameFromDto =
            if (quote.isSubtitle) quote.cartQuoteName ?: quote.name.orEmpty() else quote.name ?: quote.cartQuoteName.orEmpty()
        val quoteName =
            if (subcategory.isHand || subcategory.isTotal) {
                // For handicap or total subcategories, matches() needs the whole name to end in a
                // parenthesised part, which is then dropped: "Over (2.5)" gives "Over". A name
                // like "A (1) B" does not match and is kept unchanged.
                regexPattern.matcher(quoteNameFromDto)
                    .let { matcher ->
                        if (matcher.matches()) matcher.group(1) else quoteNameFromDto
                    }
            } else {
                // Reached only when the subcategory is neither handicap nor total. Locale.ROOT
                // keeps lowercasing the same whatever the device language is.
                if (subcategory.isMain) {
                    quoteNameFromDto.lowercase(Locale.ROOT)
                } else {
                    quoteNameFromDto
                }
            }
        return quoteName
    }

    /**
     * The Pattern is compiled once and shared by all instances, while each call creates its own
     * Matcher.
     */
    companion object {
        // Captures the text before a trailing parenthesised part, e.g. "Name (1.5)" -> "Name"
        private val regexPattern = Pattern.compile("(.*?)\\s*\\((.*?)\\)")
    }

}
