/*
 * Builds and publishes the World Cup screen state. update refreshes the special tables catalog,
 * reads the tournament data from the repository, loads line events for its segment ids and for its
 * unfinished content events, and assembles a WorldCupTable. The table, or the error that stopped
 * it, is pushed into a behavior relay. rxWorldCupTable replays the latest value and applies bet
 * item states to its disciplines and schedule each time those states change. combineEvents builds
 * the schedule: it turns finished content events into scored Event objects and merges them with
 * line events, sorted by sortOrder.
 */
package com.solrerix.worldcup.impl.fon.domain.uc

import com.solrerix.worldcup.api.domain.model.WorldCupCompetitions
import com.solrerix.worldcup.api.domain.model.WorldCupNewsItem
import com.solrerix.worldcup.api.domain.model.WorldCupScheduleEvent
import com.solrerix.worldcup.api.domain.model.WorldCupStageKind
import com.solrerix.worldcup.api.domain.model.WorldCupTable
import com.solrerix.worldcup.api.domain.uc.IWorldCupDataUC
import com.solrerix.worldcup.impl.fon.domain.mapper.IWorldCupUCEventsMapper
import com.solrerix.worldcup.impl.fon.domain.mapper.IWorldCupUCPlayOffMapper
import com.solrerix.worldcup.impl.fon.domain.model.WorldCupData
import com.solrerix.worldcup.impl.fon.domain.model.WorldCupEvent
import com.solrerix.worldcup.impl.fon.domain.repository.IWorldCupRepository
import com.meldalor.betting.api.domain.usecase.IBetUC
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.commons.ext.flatMapInstance
import com.meldalor.core.commons.ext.mapInstance
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.content.api.domain.data.ContentEntry
import com.meldalor.core.sportbook.api.event.Event
import com.meldalor.core.sportbook.api.event.EventMetaInfo
import com.meldalor.core.sportbook.api.event.EventScore
import com.meldalor.core.sportbook.api.event.EventScores
import com.meldalor.core.sportbook.api.event.EventTime
import com.meldalor.core.sportbook.api.event.EventType
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.event.ScoreChange
import com.meldalor.core.sportbook.api.event.TranslationInfo
import com.meldalor.core.sportbook.commons.specialtablescatalog.ISpecialTablesCatalogRepository
import com.meldalor.feature.news.commons.domain.repository.INewsRepository
import com.meldalor.feature.news.impl.ui.data.NewsPage
import com.meldalor.line.commons.domain.repository.ISportRepository
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject

/**
 * Holds the last built table in rxWorldCupTableData, so rxWorldCupTable emits nothing until an
 * update has pushed a value.
 */
class WorldCupDataUC @Inject constructor(
    private val worldCupRepository: IWorldCupRepository,
    private val specialTablesCatalogRepository: ISpecialTablesCatalogRepository,
    private val sportRepository: ISportRepository,
    private val tournamentEventsUC: ITournamentEventsUC,
    private val overviewGroupStageUC: IWorldCupOverviewGroupStageUC,
    private val betUC: IBetUC,
    private val eventsMapper: IWorldCupUCEventsMapper,
    private val playOffMapper: IWorldCupUCPlayOffMapper,
    private val newsRepository: INewsRepository,
    private val appFeatures: IAppFeatures,
) : IWorldCupDataUC {

    /**
     * Fires from doFinally when an update subscription completes, fails or is disposed, so
     * listeners are told even when loading fails.
     */
    override val rxUpdatedEvent = PublishRelay.create<Unit>()

    /**
     * Stores the latest table or error. Late subscribers get the last value at once, and get
     * nothing before the first update.
     */
    private val rxWorldCupTableData = BehaviorRelay.create<FallibleInstance<WorldCupTable>>()
    /**
     * switchMap drops the quote subscription of an older table when a new one arrives, so quote
     * states only touch the newest table. Each table is emitted only when rxItemStates emits.
     * Errors are re-wrapped on each quote emission, with their error data unchanged.
     */
    override val rxWorldCupTable = rxWorldCupTableData
        .switchMap { worldCupTableInstance ->
            betUC
                .rxItemStates
                .map { quotesState ->
                    when (worldCupTableInstance) {
                        is FallibleInstance.Success -> worldCupTableInstance
                            .instance
                            .let {
                                // The stored table is never modified. Each quotes state yields a
                                // fresh copy whose four quote-bearing fields are rewritten by the
                                // mapper, and every other field is kept.
                                val updatedTable = it.copy(
                                    outcomesDiscipline = eventsMapper.updateQuotesState(it.outcomesDiscipline, quotesState),
                                    tournamentDiscipline = eventsMapper.updateQuotesState(it.tournamentDiscipline, quotesState),
                                    specialBetsDiscipline = eventsMapper.updateQuotesState(it.specialBetsDiscipline, quotesState),
                                    scheduleItems = eventsMapper.updateQuotesState(it.scheduleItems, quotesState)
                                )
                                FallibleInstance.Success(updatedTable)
                            }

                        is FallibleInstance.Error -> FallibleInstance.Error<WorldCupTable>(worldCupTableInstance.errorData)
                    }
                }
        }

    /**
     * Only the catalog's completion matters; its value is discarded. If the catalog fails, andThen
     * never starts the table rebuild and the error ends this Completable.
     */
    override fun update(lang: String): Completable =
        specialTablesCatalogRepository
            .updateCatalog(lang = lang)
            .ignoreElement()
            .andThen(updateWorldCupTable(lang))
            .doFinally { rxUpdatedEvent.accept(Unit) }

    /**
     * Pushes its outcome into rxWorldCupTableData instead of returning it, so line failures
     * carried as FallibleInstance.Error reach subscribers as values.
     */
    private fun updateWorldCupTable(lang: String): Completable =
        worldCupRepository
            .worldCupData
            .flatMapInstance { worldCupData ->
                val finishedEvents = worldCupData.contentEvents
                    ?.filter { !it.hasFinished }
                    ?.mapNotNull { it.eventId }
                    ?.toSet()
                // One request covers three segment groups: result segments feed outcomes, segment
                // ids feed competitions, and special bets segments feed special bets.
                val disciplinesBundleSingle = tournamentEventsUC.getEvents(
                    lang = lang,
                    outcomesTournamentIDs = worldCupData.resultSegmentsIds,
                    competitionsTournamentIDs = worldCupData.segmentIds,
                    specialBetsTournamentIDs = worldCupData.specialBetsSegments,
                )
                // finishedEvents holds the ids of content events whose hasFinished is false,
                // collected into a set, or null when the data has no content events. These events
                // are fetched from the line for the schedule.
                val scheduleEventsSingle = tournamentEventsUC.getEvents(
                    lang = lang,
                    eventsIds = finishedEvents,
                )
                // Both requests run and are combined. If both fail, the disciplines error is kept
                // because it is checked first.
                Single.zip(
                    disciplinesBundleSingle,
                    scheduleEventsSingle
                ) { disciplinesBundleInstance, scheduleEventsInstance ->
                    when (disciplinesBundleInstance) {
                        is FallibleInstance.Success -> when (scheduleEventsInstance) {
                            is FallibleInstance.Success -> {
                                val discipline = disciplinesBundleInstance.instance
                                // This result supplies both the extra schedule events and the
                                // special bets markets.
                                val blockSerieEvents = scheduleEventsInstance.instance
                                // Ids of every content event. Discipline events outside this list
                                // are left out of the schedule.
                                val allEventsFromContentLine = worldCupData.contentEvents?.map { it.eventId } ?: emptyList()
                                // Events of all three disciplines, restricted to content ids. An
                                // event listed in two disciplines stays in the list twice.
                                val allEvents = discipline.toNullable()
                                    ?.competitionsDiscipline?.tournaments?.flatMap { it.events }.orEmpty()
                                    .plus(discipline.toNullable()?.outcomesDiscipline?.tournaments?.flatMap { it.events }.orEmpty())
                                    .plus(discipline.toNullable()?.specialBetsDiscipline?.tournaments?.flatMap { it.events }.orEmpty())
                                    .filter { allEventsFromContentLine.contains(it.eventID) }
                                // Only ids, not deduplicated, used to skip block events that are
                                // already present.
                                val allUniqueEvents = allEvents
                                    .map { it.eventID }
                                val blocksEvents = blockSerieEvents.toNullable()?.tournaments?.flatMap { it.events } ?: emptyList()
                                // Example: allEvents with ids 1 and 2 and block events with ids 2
                                // and 3 give events 1, 2 and 3, because block event 2 is dropped
                                // as already present.
                                val allUniqueEventsWithNewEvents = allEvents + (blocksEvents.filter { !allUniqueEvents.contains(it.eventID) })

                                // playOffRounds gets every competition event, not only those in
                                // the content list. Schedule items use the filtered set plus the
                                // schedule request, together with finished content events.
                                WorldCupTable(
                                    tournamentName = worldCupData.caption,
                                    groupsCompetitions = WorldCupCompetitions(
                                        name = ""
                                    ),
                                    rounds = overviewGroupStageUC.retrieveGroups(worldCupData = worldCupData),
                                    playOffRounds = playOffMapper.mapPlayOff(
                                        worldCupData = worldCupData,
                                        sportEvents = discipline.toNullable()?.competitionsDiscipline?.tournaments?.flatMap { tournament -> tournament.events } ?: emptyList()
                                    ),
                                    news = emptyList(),
                                    outcomesDiscipline = discipline.toNullable()?.outcomesDiscipline,
                                    tournamentDiscipline = discipline.toNullable()?.competitionsDiscipline,
                                    specialBetsDiscipline = discipline.toNullable()?.specialBetsDiscipline,
                                    scheduleItems = combineEvents(
                                        finishedEventsFromWorldCupData = worldCupData.contentEvents?.filter { it.hasFinished },
                                        eventsFromLine = allUniqueEventsWithNewEvents,
                                        worldCupData = worldCupData,
                                    ),
                                    specialBets = blockSerieEvents.toNullable()?.markets ?: emptyList(),
                                    firstStageTitle = if (worldCupData.stageCode?.value == WorldCupStageKind.GROUP_STAGE.value || worldCupData.stageCode == null) {
                                        // A title is shown only while the current stage is group
                                        // stage or unknown. It is the name of the first stage of
                                        // group kind, or null when none matches.
                                        worldCupData.stages?.firstOrNull { it.stageKind?.value == WorldCupStageKind.GROUP_STAGE.value }?.name
                                    } else {
                                        // Any other stage code hides the title.
                                        null
                                    },
                                ).asFallibleInstance()
                            }

                            is FallibleInstance.Error -> FallibleInstance.Error<WorldCupTable>(scheduleEventsInstance.errorData)
                        }

                        is FallibleInstance.Error -> FallibleInstance.Error<WorldCupTable>(disciplinesBundleInstance.errorData)
                    }
                }
            }
            .map { rxWorldCupTableData.accept(it) }
            .ignoreElement()

    /**
     * Loads news for one fixed content filter. It keeps entries whose id is in newsIds and that
     * have both a caption and a resolvable picture URL; entries missing either are dropped.
     */
    private fun loadNews(newsIds: List<String>): Single<FallibleInstance<List<WorldCupNewsItem>>> =
        newsRepository
            .loadAllNews(listOf(NewsPage.EU_CUP_2024.contentFilter))
            .mapInstance {
                val filters = it
                // Each returned filter is expanded to its prepared content entries, and the
                // results are flattened into one list.
                val contentFlat = filters.flatMap { filter -> newsRepository.getPreparedContentByFilter(filter) }
                val content = contentFlat.mapNotNull {
                    val id = it.id
                    val caption = it.getOptionalString("caption")
                    // The picture is resolved by getOptionalUrl against the app's static URL, so
                    // relative paths are joined and relative svg files are rejected.
                    val imageUrl = it.getOptionalUrl("picture", appFeatures.staticUrl)
                    // Output order follows the repository content, not the order of newsIds.
                    if (newsIds.contains(id) && caption != null && imageUrl != null) WorldCupNewsItem(id, caption, imageUrl) else null
                }
                content.asFallibleInstance()
            }


    /**
     * Resolves a content field to a full URL, checking cases in order. A missing field, blank base
     * or blank value gives null. A value starting with http is kept as is, even an svg. Any other
     * svg gives null. Everything else is appended to the base.
     */
    private fun ContentEntry.getOptionalUrl(field: String, baseUrl: String): String? {
        val string = getOptionalString(field) ?: return null
        return when {
            baseUrl.isBlank() || string.isBlank() -> {
                null
            }

            string.startsWith("http") -> {
                string
            }

            string.endsWith(".svg") -> {
                null
            }

            // A leading slash in the value merges with a trailing slash in the base. Example: base
            // s/ with /a.png gives s/a.png, and base s with /a.png also gives s/a.png.
            string.startsWith("/") -> {
                if (baseUrl.endsWith("/")) {
                    baseUrl + string.substring(1)
                } else {
                    baseUrl + string
                }
            }

            else -> baseUrl + "/" + string
        }
    }

    // Merges finished events from the content with events from the line into one schedule
    private fun combineEvents(
        finishedEventsFromWorldCupData: List<WorldCupEvent>?,
        eventsFromLine: List<Event>?,
        worldCupData: WorldCupData
    ): List<WorldCupScheduleEvent>? {
        // Finished content events become full Event objects. Those lacking an event id or first
        // team id are dropped, and the rest are sorted by sortOrder.
        val finishedEvents = finishedEventsFromWorldCupData?.mapNotNull { event ->
            val matchResult = event.scoreComment?.let { Regex("").findAll(it) }?.map { it.value }?.toList() ?: emptyList()
            // When the score comment has exactly one pattern match, its numbers are added onto the
            // main score. When it has more than one, the last match becomes the separate extra
            // score.
            val socreAwaysOnly = (if (matchResult.size == 1) matchResult.lastOrNull() else null)
            val scoreAwaysOnly1stTime = (if (matchResult.size > 1) matchResult.lastOrNull() else null)
            // Only the first and last pieces of the split are read, and a piece that is not an
            // integer leaves that side null. Example: one match split into 1 and 0, with score1 2
            // and score2 2, shows 3 to 2 as the main score.
            val extraTime = socreAwaysOnly?.split(*charArrayOf())?.firstOrNull()?.toIntOrNull()
            val extraTimeSecond = socreAwaysOnly?.split(*charArrayOf())?.lastOrNull()?.toIntOrNull()
            val extraTimeFirst1stTime = scoreAwaysOnly1stTime?.split(*charArrayOf())?.firstOrNull()?.toIntOrNull()
            val extraTimeSecond1stTime = scoreAwaysOnly1stTime?.split(*charArrayOf())?.lastOrNull()?.toIntOrNull()

            // Team names, logos and flags come from the first team entry with the matching id. A
            // missing team gives an empty name and null images, and a missing second team id
            // becomes 0.
            val eventScoreMain = if (event.eventId != null && event.team1Id != null) {
                Event(
                    event.eventId,
                    null,
                    null,
                    null,
                    EventMetaInfo(
                        disciplineID = 1,
                        disciplineName = "",
                        tournamentID = 0,
                        tournamentName = ""
                    ),
                    EventType.FullTeamEvent(
                        event.team1Id,
                        event.team2Id ?: 0,
                        worldCupData.teams?.firstOrNull { it.teamId == event.team1Id }?.teamName ?: "",
                        worldCupData.teams?.firstOrNull { it.teamId == event.team2Id }?.teamName ?: "",
                        worldCupData.teams?.firstOrNull { it.teamId == event.team1Id }?.teamLogo,
                        worldCupData.teams?.firstOrNull { it.teamId == event.team2Id }?.teamLogo,
                        null,
                        null,
                        worldCupData.teams?.firstOrNull { it.teamId == event.team1Id }?.countryFlag,
                        worldCupData.teams?.firstOrNull { it.teamId == event.team2Id }?.countryFlag,
                        null,
                        "",
                        null,
                        false,
                        null
                    ),
                    EventTime.Finished(
                        startTimeTimestampMillis = event.startTimeMillis
                    ),
                    EventScores(
                        mainTimeScore = EventScore(
                            ScoreChange("", (if (extraTime != null) extraTime + (event.score1 ?: 0) else event.score1).toString(), null, null),
                            ScoreChange("", (if (extraTimeSecond != null) extraTimeSecond + (event.score2 ?: 0) else event.score2).toString(), null, null),
                            0,
                            0,
                            null,
                        ),
                        periodScores = emptyList(),
                        extraEventScore = if (extraTimeFirst1stTime != null && extraTimeSecond1stTime != null) {
                            // Built only when both numbers of the last match parsed; otherwise
                            // there is no extra score.
                            EventScore(
                                ScoreChange("", extraTimeFirst1stTime.toString(), null, null),
                                ScoreChange("", extraTimeSecond1stTime.toString(), null, null),
                                0,
                                0,
                                null,
                            )
                        } else {
                            null
                        },
                        prevExtraEventScore = null,
                        penaltyState = null,
                        scoreComment = event.scoreComment,
                        previousMatchScoreComment = null,
                        isScoreNotRequired = false,
                        scoresTitle = null
                    ),
                    emptyList(),
                    LineType.LIVE,
                    emptyMap(),
                    0,
                    null,
                    TranslationInfo(emptySet()),
                    null,
                    false,
                    false,
                    false,
                    event.sortOrder,
                    null,
                    null,
                    false,
                    null
                )
            } else {
                null
            }
            // The match code comes from the first content event with the same id. The stage title
            // comes from the first stage whose kind equals the event's stage code.
            val matchCode = worldCupData.contentEvents?.firstOrNull { it.eventId == event.eventId }?.matchStageCode
            val stageTitle = worldCupData.stages?.firstOrNull { it.stageKind == event.stageCode }?.name
            eventScoreMain?.let { WorldCupScheduleEvent(it, matchCode, stageTitle) }
        }?.sortedBy { it.event.sortOrder }

        // Each line event gets its stage code and match code from the first content event with the
        // same id. Without such an event the match code is null.
        val scheduleEventsFromLine = eventsFromLine?.map { event ->
            val eventCode = worldCupData.contentEvents?.firstOrNull { it.eventId == event.eventID }?.stageCode
            val matchCode = worldCupData.contentEvents?.firstOrNull { it.eventId == event.eventID }?.matchStageCode
            val stageTitle = worldCupData.stages?.firstOrNull { it.stageKind == eventCode }?.name
            WorldCupScheduleEvent(event, matchCode, stageTitle)
        }

        // When both lists exist they are merged and sorted by sortOrder. sortedBy is stable, so on
        // ties finished events stay ahead of line events.
        val total = if (finishedEvents != null && scheduleEventsFromLine != null) {
            (finishedEvents + scheduleEventsFromLine).sortedBy { it.event.sortOrder }
        } else if (finishedEvents == null) {
            // With no finished list, the line list is returned as is. It may be null and is not
            // re-sorted here.
            scheduleEventsFromLine
        } else if (eventsFromLine != null) {
            emptyList()
        } else {
            // With no line list, the finished list is returned alone.
            finishedEvents
        }

        return total
    }
}
