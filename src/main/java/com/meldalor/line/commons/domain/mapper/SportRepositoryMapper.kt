package com.meldalor.line.commons.domain.mapper

import com.solrerix.core.common.ext.putOrCreate
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.sportbook.api.event.ExtraEvent
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.event.LiveEventInfo
import com.meldalor.core.sportbook.api.event.Market
import com.meldalor.core.sportbook.api.event.MarketHeader
import com.meldalor.core.sportbook.api.event.Quote
import com.meldalor.core.sportbook.api.event.QuotesInfo
import com.meldalor.core.sportbook.api.event.Score
import com.meldalor.core.sportbook.api.event.ServingTeam
import com.meldalor.core.sportbook.api.event.StatisticsType
import com.meldalor.core.sportbook.api.event.TimerDirection
import com.meldalor.core.sportbook.api.event.TranslationType
import com.meldalor.core.sportbook.api.logo.data.CountryFlag
import com.meldalor.core.sportbook.api.logo.data.TeamLogo
import com.meldalor.core.sportbook.commons.network.linemobile.dto.ExtraEventDTO
import com.meldalor.core.sportbook.commons.network.linemobile.dto.ScoreDTO
import com.meldalor.core.sportbook.commons.network.specialtablescatalog.response.CatalogResponse
import com.meldalor.core.sportbook.commons.specialtablescatalog.data.SportCatalog
import com.meldalor.core.sportbook.commons.specialtablescatalog.data.SportSpecialTable
import com.meldalor.core.sportbook.commons.specialtablescatalog.data.SportSpecialTableColumn
import com.meldalor.line.commons.domain.data.SportData
import com.meldalor.line.commons.domain.data.SportDiscipline
import com.meldalor.line.commons.domain.data.SportEvent
import com.meldalor.line.commons.domain.data.SportTournament
import com.meldalor.line.commons.domain.data.SportTournamentsData
import com.meldalor.line.commons.network.datasource.dto.DisciplineDTO
import com.meldalor.line.commons.network.datasource.dto.EventMarketDTO
import com.meldalor.line.commons.network.datasource.dto.QuoteDTO
import com.meldalor.line.commons.network.datasource.dto.SportEventDTO
import com.meldalor.line.commons.network.datasource.dto.TournamentDTO
import com.meldalor.line.commons.network.datasource.dto.TournamentMarketDTO
import com.meldalor.line.commons.network.datasource.response.SportEventsResponse
import com.meldalor.visualsettings.api.VisualEventMode
import java.util.Date
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import javax.inject.Inject

/**
 * Stateless apart from the injected feature configuration and the precompiled regex, so one
 * instance can map any number of responses in any order.
 */
internal class SportRepositoryMapper @Inject constructor(
    private val appFeatures: IAppFeatures,
) : ISportRepositoryMapper {

    /**
     * Durations arrive in minutes and are stored in milliseconds, so 90 becomes 5,400,000.
     * Translation values that fromJsonValue maps to null are dropped, but a null translations list
     * stays null rather than becoming empty.
     */
    override fun mapDiscipline(disciplineDTO: DisciplineDTO) = SportDiscipline(
        disciplineID = disciplineDTO.id,
        disciplineName = disciplineDTO.name,
        translations = disciplineDTO.translations?.mapNotNull { TranslationType.fromJsonValue(it) },
        time = TimeUnit.MINUTES.toMillis(disciplineDTO.time),
        sortOrder = disciplineDTO.sortOrder,
        rootEventsCount = disciplineDTO.rootEventsCount,
    )

    /**
     * Each tournament DTO gets the same minutes-to-milliseconds conversion for time, and betBefore
     * is converted from seconds, so 30 becomes 30,000. Markets are reduced to a set of market
     * numbers, so duplicates collapse and a null list yields an empty set.
     */
    override fun mapTournaments(
        tournaments: List<TournamentDTO>,
        markets: List<TournamentMarketDTO>?,
        catalogSpecialTablesVersion: Long,
    ) = SportTournamentsData(
        tournaments = tournaments.map { disciplineDTO ->
            SportTournament(
                tournamentID = disciplineDTO.id,
                tournamentName = disciplineDTO.name,
                disciplineID = disciplineDTO.skId,
                disciplineName = disciplineDTO.skName,
                betBefore = disciplineDTO.betBefore?.let { TimeUnit.SECONDS.toMillis(it) },
                time = TimeUnit.MINUTES.toMillis(disciplineDTO.time),
                translations = disciplineDTO.translations?.mapNotNull {
                    TranslationType.fromJsonValue(it)
                },
                sortOrder = disciplineDTO.sortOrder,
                rootEventsCount = disciplineDTO.rootEventsCount,
            )
        },

        markets = markets?.map { it.num }?.toSet() ?: emptySet(),
        catalogSpecialTablesVersion = catalogSpecialTablesVersion,
    )

    /**
     * A null events list maps to an empty list. Every event is mapped against the full list so
     * that getActualLineType can look at sibling and child events. useSpecialScore is decided per
     * event from its discipline id, so events of different disciplines in one list may keep or
     * drop special scores independently.
     */
    override fun mapEvents(
        events: List<SportEventDTO>?,
        logosByTeamID: Map<Int, TeamLogo>,
        flagsByTeamID: Map<Int, CountryFlag>,
        catalogSpecialTablesVersion: Long,
    ) = events?.map { eventDTO ->
        val useSpecialScore = appFeatures.eventsSettings.displayedScore.sports.contains(eventDTO.skId)

        // Logos and flags are looked up by team id, and a team id absent from the maps yields
        // null. Score groups that are null become empty lists, while null entries and scores
        // missing either team value are dropped. servingTeam takes the first non-null serve value
        // across all groups in order. Only the first tvFrame element is used as the statistics
        // provider id.
        SportEvent(
            eventID = eventDTO.id,
            rootEventID = eventDTO.parentId,
            eventKind = eventDTO.kind?.toString(),
            disciplineID = eventDTO.skId,
            disciplineName = eventDTO.skName,
            tournamentID = eventDTO.sportId,
            tournamentName = eventDTO.sportName,
            timerMillis = eventDTO.timerSeconds?.let { TimeUnit.SECONDS.toMillis(it) },
            timerTimestampMillis = eventDTO.timerTimestamp?.let { TimeUnit.SECONDS.toMillis(it) },
            startTimeTimestampMillis = eventDTO.startTimeTimestamp?.let { TimeUnit.SECONDS.toMillis(it) },
            timerDirection = TimerDirection.from(eventDTO.timerDirection),
            regionId = eventDTO.regionId,
            eventName = eventDTO.name,
            namePrefix = eventDTO.namePrefix,
            team1Id = eventDTO.team1Id,
            team2Id = eventDTO.team2Id,
            team1Name = eventDTO.team1,
            team2Name = eventDTO.team2,
            team1Logo = logosByTeamID[eventDTO.team1Id],
            team2Logo = logosByTeamID[eventDTO.team2Id],
            team1UseRegionFlag = eventDTO.team1UseRegionFlag,
            team2UseRegionFlag = eventDTO.team2UseRegionFlag,
            team1CountryFlag = flagsByTeamID[eventDTO.team1Id],
            team2CountryFlag = flagsByTeamID[eventDTO.team2Id],
            team1RegionId = eventDTO.team1RegionId,
            team2RegionId = eventDTO.team2RegionId,
            lineType = getActualLineType(eventDTO, events),
            sortOrder = eventDTO.sortOrder,
            generalComment = eventDTO.scoreComment,
            infoComment = eventDTO.info,
            allQuotesCount = eventDTO.allFactorsCount,
            mainScore = eventDTO.score,
            team1SpecialScore = eventDTO.ds1.takeIf { useSpecialScore },
            team2SpecialScore = eventDTO.ds2.takeIf { useSpecialScore },
            scores = eventDTO.liveEventInfo?.scores?.map { group ->
                group.orEmpty().mapNotNull { it?.toDomain(useSpecialScore) }
            } ?: emptyList(),
            translationProviders = eventDTO.translationProviders ?: emptySet(),
            servingTeam = ServingTeam.fromValue(eventDTO.liveEventInfo?.scores?.firstNotNullOfOrNull { it?.firstNotNullOfOrNull { it?.serve } }),
            currentExtraEvent = eventDTO.liveEventInfo?.extraEvent?.toDomain(useSpecialScore, eventDTO.skId, eventDTO.sportId),
            previousExtraEvents = eventDTO.liveEventInfo?.prevExtraEvents?.map {
                // Previous extra events reuse the current event's discipline id and its sportId as
                // the segment id, so overtime and shootout flags follow the same feature rules as
                // the current extra event.
                it.toDomain(useSpecialScore, eventDTO.skId, eventDTO.sportId)
            },
            markets = eventDTO.subcategories?.map { mapMarket(eventDTO, it) } ?: emptyList(),
            statisticsType = StatisticsType.byJsonValue(eventDTO.statisticsType),
            cyberSportStatisticsProviderID = eventDTO.tvFrame?.firstOrNull(),
            isMatchOfTheDay = eventDTO.matchOfTheDay,
            isWillBeLive = eventDTO.willBeLive,
            isBlocked = eventDTO.blocked,
            isNotMatch = eventDTO.notMatch,
            noEventView = eventDTO.noEventView,
            isScoreNotRequired = eventDTO.dontShowScore,
            isFinished = eventDTO.finished,
            liveEventInfo = LiveEventInfo(
                timer = eventDTO.liveEventInfo?.timer,
                timerInMilliseconds = eventDTO.liveEventInfo?.timerSeconds?.let { it * 1_000 },
                timerDirection = TimerDirection.from(eventDTO.liveEventInfo?.timerDirection),
            ),
            specialTableId = eventDTO.specialTableId,
            catalogSpecialTablesVersion = catalogSpecialTablesVersion,
        )
    } ?: emptyList()

    /**
     * Builds a complete SportData from a flat event list, deriving disciplines and tournaments by
     * grouping the events instead of reading them from separate DTOs. Sorting, selection and view
     * mode are fixed here: no sorted market ids, no selected disciplines, and
     * VisualEventMode.TABLE.
     */
    override fun mapSmartFilterEvents(
        eventsResponse: SportEventsResponse,
        logosByTeamID: Map<Int, TeamLogo>,
        flagsByTournamentID: Map<Int, CountryFlag>,
        flagsByTeamID: Map<Int, CountryFlag>,
        lineType: LineType,
    ): SportData {
        // A response without events gives empty disciplines, tournaments and events, not an error.
        val rawEvents = eventsResponse.events.orEmpty()

        // groupBy keeps keys in the order they first appear in rawEvents, so discipline and
        // tournament order follows the event order of the response.
        return SportData(
            disciplines = rawEvents
                .groupBy { it.skId }
                .filter { it.value.isNotEmpty() }
                .map { (skId, events) ->
                    val eventsCurrentTimeInMillis = Date().time

                    // time is the smallest gap between an event start and now, in milliseconds.
                    // With events starting 600 s and 1,200 s from now, it is 600,000.
                    // Already-started events give negative values, and a group with no start times
                    // gives 0. The name comes from the first event, and rootEventsCount counts
                    // every event in the group, child events included.
                    SportDiscipline(
                        disciplineID = skId,
                        disciplineName = events.first().skName,
                        translations = null,
                        time = events.mapNotNull { it.startTimeTimestamp?.let { TimeUnit.SECONDS.toMillis(it) - eventsCurrentTimeInMillis } }
                            .minOrNull() ?: 0L,
                        sortOrder = null,
                        rootEventsCount = events.size,
                    )
                },
            sortedMarketIDs = emptySet(),
            tournaments = rawEvents
                .groupBy { it.sportId }
                .filter { it.value.isNotEmpty() }
                .map { (tournamentID, events) ->
                    val firstEvent = events.first()

                    // Tournaments are keyed by sportId and take discipline id and name from their
                    // first event. The time and rootEventsCount rules are the same as for
                    // disciplines.
                    SportTournament(
                        tournamentID = tournamentID,
                        tournamentName = firstEvent.sportName,
                        disciplineID = firstEvent.skId,
                        disciplineName = firstEvent.skName,
                        betBefore = null,
                        time = events.mapNotNull { event ->
                            val eventsCurrentTimeInMillis = Date().time
                            // Here the current time is read once per event, while the discipline
                            // branch reads it once per group, so the reference instant can differ
                            // slightly between the two.
                            event.startTimeTimestamp?.let { TimeUnit.SECONDS.toMillis(it) - eventsCurrentTimeInMillis }
                        }
                            .minOrNull() ?: 0L,
                        translations = null,
                        sortOrder = null,
                        rootEventsCount = events.size,
                    )
                },
            events = rawEvents.map { eventDTO ->
                val useSpecialScore = appFeatures.eventsSettings.displayedScore.sports.contains(eventDTO.skId)

                // Same event mapping as mapEvents, except that the line type is resolved against
                // all raw events and the catalog version comes from the response itself.
                SportEvent(
                    eventID = eventDTO.id,
                    rootEventID = eventDTO.parentId,
                    eventKind = eventDTO.kind?.toString(),
                    disciplineID = eventDTO.skId,
                    disciplineName = eventDTO.skName,
                    tournamentID = eventDTO.sportId,
                    tournamentName = eventDTO.sportName,
                    timerMillis = eventDTO.timerSeconds?.let { TimeUnit.SECONDS.toMillis(it) },
                    timerTimestampMillis = eventDTO.timerTimestamp?.let { TimeUnit.SECONDS.toMillis(it) },
                    startTimeTimestampMillis = eventDTO.startTimeTimestamp?.let { TimeUnit.SECONDS.toMillis(it) },
                    timerDirection = TimerDirection.from(eventDTO.timerDirection),
                    regionId = eventDTO.regionId,
                    eventName = eventDTO.name,
                    namePrefix = eventDTO.namePrefix,
                    team1Id = eventDTO.team1Id,
                    team2Id = eventDTO.team2Id,
                    team1Name = eventDTO.team1,
                    team2Name = eventDTO.team2,
                    team1Logo = logosByTeamID[eventDTO.team1Id],
                    team2Logo = logosByTeamID[eventDTO.team2Id],
                    team1UseRegionFlag = eventDTO.team1UseRegionFlag,
                    team2UseRegionFlag = eventDTO.team2UseRegionFlag,
                    team1CountryFlag = flagsByTeamID[eventDTO.team1Id],
                    team2CountryFlag = flagsByTeamID[eventDTO.team2Id],
                    team1RegionId = eventDTO.team1RegionId,
                    team2RegionId = eventDTO.team2RegionId,
                    lineType = getActualLineType(eventDTO, rawEvents),
                    sortOrder = eventDTO.sortOrder,
                    generalComment = eventDTO.scoreComment,
                    infoComment = eventDTO.info,
                    allQuotesCount = eventDTO.allFactorsCount,
                    mainScore = eventDTO.score,
                    team1SpecialScore = eventDTO.ds1.takeIf { useSpecialScore },
                    team2SpecialScore = eventDTO.ds2.takeIf { useSpecialScore },
                    scores = eventDTO.liveEventInfo?.scores?.map { group ->
                        group.orEmpty().mapNotNull { it?.toDomain(useSpecialScore) }
                    } ?: emptyList(),
                    translationProviders = eventDTO.translationProviders ?: emptySet(),
                    servingTeam = ServingTeam.fromValue(eventDTO.liveEventInfo?.scores?.firstNotNullOfOrNull { it?.firstNotNullOfOrNull { it?.serve } }),
                    currentExtraEvent = eventDTO.liveEventInfo?.extraEvent?.toDomain(useSpecialScore, eventDTO.skId, eventDTO.sportId),
                    previousExtraEvents = eventDTO.liveEventInfo?.prevExtraEvents?.map {
                        it.toDomain(useSpecialScore, eventDTO.skId, eventDTO.sportId)
                    },
                    markets = eventDTO.subcategories?.map { mapMarket(eventDTO, it) } ?: emptyList(),
                    statisticsType = StatisticsType.byJsonValue(eventDTO.statisticsType),
                    cyberSportStatisticsProviderID = eventDTO.tvFrame?.firstOrNull(),
                    isMatchOfTheDay = eventDTO.matchOfTheDay,
                    isWillBeLive = eventDTO.willBeLive,
                    isBlocked = eventDTO.blocked,
                    isNotMatch = eventDTO.notMatch,
                    noEventView = eventDTO.noEventView,
                    isScoreNotRequired = eventDTO.dontShowScore,
                    isFinished = eventDTO.finished,
                    liveEventInfo = LiveEventInfo(
                        timer = eventDTO.liveEventInfo?.timer,
                        timerInMilliseconds = eventDTO.liveEventInfo?.timerSeconds?.let { it * 1_000 },
                        timerDirection = TimerDirection.from(eventDTO.liveEventInfo?.timerDirection),
                    ),
                    specialTableId = eventDTO.specialTableId,
                    catalogSpecialTablesVersion = eventsResponse.catalogSpecialTablesVersion,
                )
            },
            countryFlagsByTournamentID = flagsByTournamentID,
            lineType = lineType,
            selectedDisciplineIds = emptySet(),
            viewMode = VisualEventMode.TABLE,
        )
    }

    /**
     * Columns whose type is listed in SPECIAL_COLUMN_TO_IGNORE are left out, and each remaining
     * column keeps only its caption and f. groupByEventKind becomes an event kind to caption map;
     * associate lets a later duplicate kind overwrite an earlier one, and a null list gives an
     * empty map.
     */
    override fun mapCatalog(catalogResponse: CatalogResponse) = SportCatalog(
        version = catalogResponse.version,
        specialTables = catalogResponse.specialTables.map { specialTableDTO ->
            SportSpecialTable(
                id = specialTableDTO.id,
                caption = specialTableDTO.caption,
                eventColumnCaption = specialTableDTO.eventColumnCaption,
                columns = specialTableDTO.columns
                    .filter { !SPECIAL_COLUMN_TO_IGNORE.contains(it.type) }
                    .map { SportSpecialTableColumn(it.caption, it.f) },
                groupByEventKind = specialTableDTO.groupByEventKind
                    ?.associate { groupDTO -> Pair(groupDTO.eventKind, groupDTO.caption) }
                    ?: emptyMap()
            )
        }
    )

    // Falls back to the line type of a related upcoming or live event when the event has no own place.
    private fun getActualLineType(eventDTO: SportEventDTO, events: List<SportEventDTO>): LineType? {
        // An event whose own place maps to a LineType returns it immediately, without searching
        // the list.
        LineType.byPlaceOrNull(eventDTO.place)?.let { return it }

        // For a root event the search takes the first event anywhere in the list with an upcoming
        // or live place, whatever its id. For a non-root event only events whose parentId equals
        // this event's id qualify.
        val inOrderEvent = if (eventDTO.isRoot) {
            events.find { it.place == LineType.UPCOMING.place || it.place == LineType.LIVE.place }
        } else {
            events.find { it.parentId == eventDTO.id && (it.place == LineType.UPCOMING.place || it.place == LineType.LIVE.place) }
        }

        // Returns null when no qualifying event exists or its place does not map to a LineType.
        return inOrderEvent?.place?.let { LineType.byPlaceOrNull(it) }
    }

    /**
     * Headers come from non-subtitle quotes with a name, after removing the "%P" and "()" markers.
     * A name equal to a team name, ignoring case, is normalized to "1" or "2". For team1 "Arsenal"
     * and a quote named "ARSENAL", the title becomes "1" and the subtitle "ARSENAL". For "Total
     * (2.5)" both forms reduce to "Total", so subTitle is null. Each header carries exactly one
     * factor id, and headers with equal titles are not merged.
     */
    private fun mapMarket(eventDTO: SportEventDTO, marketDTO: EventMarketDTO): Market =
        Market(
            id = marketDTO.num,
            name = marketDTO.name,
            marketHeaders = marketDTO.quotes?.filter { !it.subtitle }?.mapNotNull { quoteDTO ->
                quoteDTO.name?.replace("%P", "")?.replace("()", "")?.let { name ->
                    var quoteName = name
                    // Team names may be null, in which case no substitution is attempted for that
                    // side.
                    val team1 = eventDTO.team1
                    val team2 = eventDTO.team2

                    // The whole name must equal the team name, so names that only contain it are
                    // left unchanged. When both teams share a name, team1 wins and the result is
                    // "1".
                    if (team1 != null && quoteName.equals(team1, ignoreCase = true)) {
                        quoteName = quoteName.replace(team1, "1", ignoreCase = true)
                    } else if (team2 != null && quoteName.equals(team2, ignoreCase = true)) {
                        quoteName = quoteName.replace(team2, "2", ignoreCase = true)
                    }

                    // The match runs on the unsubstituted name, so headerName keeps the original
                    // wording while headerNormalizedName below carries the "1"/"2" form.
                    val quoteNameMatcher = quoteNamePattern.matcher(name)
                    val headerName = if (quoteNameMatcher.matches()) {
                        quoteNameMatcher.group(1)
                    } else {
                        name
                    }.trim()

                    // The same pattern is applied to the substituted name, so a parenthesized
                    // suffix is stripped from both variants alike.
                    val quoteNameMatcherFromHeader = quoteNamePattern.matcher(quoteName)
                    val headerNormalizedName = if (quoteNameMatcherFromHeader.matches()) {
                        quoteNameMatcherFromHeader.group(1)
                    } else {
                        quoteName
                    }.trim()

                    // subTitle is only set when normalization changed the title, letting the UI
                    // show the original text next to the short form.
                    MarketHeader(
                        title = headerNormalizedName,
                        subTitle = headerName.takeIf { it != headerNormalizedName },
                        factorsIds = setOf(quoteDTO.factorId)
                    )
                }
            } ?: emptyList(),
            quotesInfo = mapQuotes(marketDTO.quotes ?: emptyList(), eventDTO),
            null,
        )

    /**
     * Walks the quotes in order. A subtitle quote switches the current group key to its
     * nameParametered and is itself not emitted. Every other quote is put under the current key.
     * Quotes before the first subtitle go under the null key. LinkedHashMap keeps groups in
     * first-seen order, and a subtitle text that appears twice reuses the same key. A subtitle
     * followed by no quotes produces no group.
     */
    private fun mapQuotes(quotesDTO: List<QuoteDTO>, eventDTO: SportEventDTO) = LinkedHashMap<String?, MutableList<QuoteDTO>>().apply {
        var currentSubtitle: String? = null

        quotesDTO.forEach { quoteDTO ->
            if (quoteDTO.subtitle) {
                // A subtitle quote with a null nameParametered sends the following quotes to the
                // null key group.
                currentSubtitle = quoteDTO.nameParametered
                return@forEach
            }

            // The group title drops "%P" and is trimmed, while titleParametered keeps the raw text
            // only when it contains "%P". "Total %P" gives title "Total" and titleParametered
            // "Total %P"; "Handicap" gives a null titleParametered.
            putOrCreate(currentSubtitle, quoteDTO)
        }
    }.map { (name, quotesDTO) ->
        QuotesInfo(
            title = name?.replace("%P", "")?.trim(),
            titleParametered = name?.takeIf { it.contains("%P") },
            quotes = quotesDTO.map { quoteDTO ->
                Quote(
                    quoteID = quoteDTO.factorId,
                    eventID = eventDTO.id,
                    eventKindID = eventDTO.kind?.toString(),
                    value = quoteDTO.value,
                    paramText = quoteDTO.p,
                    paramValue = quoteDTO.pValue,
                    lowParamValue = quoteDTO.lo,
                    highParamValue = quoteDTO.hi,
                    isFlexParam = quoteDTO.flexParam,
                    isBlocked = quoteDTO.blocked,
                )
            }
        )
    }

    /**
     * Returns null, so the score is dropped by callers, when either team's main score is missing.
     * Special scores are kept only when the discipline is configured for them.
     */
    private fun ScoreDTO.toDomain(displayedScore: Boolean): Score? =
        Score(
            team1Score = c1 ?: return null,
            team2Score = c2 ?: return null,
            team1SpecialScore = ds1.takeIf { displayedScore },
            team2SpecialScore = ds2.takeIf { displayedScore },
            comment = comment,
            title = title,
        )

    /**
     * segmentId receives the event's sportId. Overtime needs all three conditions: the
     * discipline's configured kinds contain kindId, the overtime feature is enabled, and the
     * segment is listed. A shootout is flagged either by the fixed kind id or by both the
     * discipline and the kind appearing in the shootouts settings.
     */
    private fun ExtraEventDTO.toDomain(displayedScore: Boolean, disciplineID: Int, segmentId: Int): ExtraEvent {
        // find uses the first configuration entry for the discipline, so any later entries with
        // the same sportId are ignored.
        val extraEventsKindsIds = appFeatures.overtimeSettings.overtimeEventsKindIds.find { it.sportId == disciplineID }
        val overtimeAvailable = extraEventsKindsIds?.eventKindsIds?.contains(kindId) == true
                && appFeatures.overtimeSettings.meldalorOvertime.isEnabled
                && appFeatures.overtimeSettings.meldalorOvertime.segmentsIds.contains(segmentId)

        val shootoutAvailable = kindId == SHOOTOUTS_KIND_ID
                || (appFeatures.shootoutsSettings.sportIds.contains(disciplineID) && appFeatures.shootoutsSettings.extraEventKindIds.contains(kindId))

        return ExtraEvent(
            id = kindId,
            name = kindName,
            shortName = kindShortName,
            score = score?.toDomain(displayedScore),
            isPenalty = shootoutAvailable,
            isMeldalorOvertime = overtimeAvailable,
        )
    }

    /**
     * SPECIAL_COLUMN_TO_IGNORE lists the catalog column types that mapCatalog removes.
     * SHOOTOUTS_KIND_ID marks an extra event as a shootout regardless of the shootouts settings.
     */
    companion object {
        private const val SHOOTOUTS_KIND_ID = 101300

        val SPECIAL_COLUMN_TO_IGNORE = listOf("param")
    }

    /**
     * Used with matches(), so the whole string must end with ")". Group 1 is the shortest prefix
     * followed by optional spaces and "(", so "Total (2.5)" yields "Total" and "A (x) (y)" yields
     * "A".
     */
    private val quoteNamePattern = Pattern.compile("(.*?)\\s*\\((.*?)\\)")
}
