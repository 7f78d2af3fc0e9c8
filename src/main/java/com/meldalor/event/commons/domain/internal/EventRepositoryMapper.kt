/*
 * Converts lineup and event-catalog network DTOs into domain models. mapResponse merges an
 * incremental lineup packet into the previous one. mapLineupData then turns the merged packet,
 * plus an optional live-info response, into LineupData by going through mapEvent, mapScores,
 * mapSubscore and mapExtraEvent. combineEventsAndOutrightTournaments appends already-built Event
 * objects as EventData. The public map(response, context) builds the catalog pages from tab
 * configs, grid tables and special tables, parsing cell styles from comma-separated strings. The
 * object keeps no state, and every result depends only on the arguments, the current clock in
 * toEventData and the app's string resources.
 */
package com.meldalor.event.commons.domain.internal

import android.content.Context
import com.solrerix.core.common.ext.head
import com.solrerix.core.common.ext.putOrCreate
import com.solrerix.core.common.ext.tail
import com.solrerix.domain.event.model.EventData
import com.solrerix.domain.event.model.ExtraEventData
import com.solrerix.domain.event.model.LineupData
import com.solrerix.domain.event.model.LiveEventInfoScore
import com.solrerix.domain.event.model.QuoteData
import com.solrerix.domain.event.model.TournamentInfo
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.sportbook.api.EventSubscoreData
import com.meldalor.core.sportbook.api.event.Event
import com.meldalor.core.sportbook.api.event.EventCommentExtractor
import com.meldalor.core.sportbook.api.event.EventTime
import com.meldalor.core.sportbook.api.event.EventType
import com.meldalor.core.sportbook.api.event.ExtraEventCommentExtractor
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.event.Score
import com.meldalor.core.sportbook.api.event.StatisticsType
import com.meldalor.core.sportbook.api.event.Tournament
import com.meldalor.core.sportbook.api.logo.data.CountryFlag
import com.meldalor.core.sportbook.api.timer.data.LiveTimer
import com.meldalor.core.sportbook.commons.network.linemobile.dto.ExtraEventDTO
import com.meldalor.core.sportbook.commons.network.linemobile.dto.event.CustomFactorDTO
import com.meldalor.core.sportbook.commons.network.linemobile.dto.event.EventBlockDTO
import com.meldalor.core.sportbook.commons.network.linemobile.dto.event.EventBlockState
import com.meldalor.core.sportbook.commons.network.linemobile.dto.event.EventCustomFactorsDTO
import com.meldalor.core.sportbook.commons.network.linemobile.dto.event.EventDTO
import com.meldalor.core.sportbook.commons.network.linemobile.dto.event.EventMiscDTO
import com.meldalor.core.sportbook.commons.network.linemobile.dto.eventcatalogtables.EventCatalogSpecialTable
import com.meldalor.core.sportbook.commons.network.linemobile.dto.eventcatalogtables.EventCatalogTab
import com.meldalor.core.sportbook.commons.network.linemobile.dto.eventcatalogtables.EventCatalogTable
import com.meldalor.core.sportbook.commons.network.linemobile.dto.eventcatalogtables.EventCatalogTableConfig
import com.meldalor.core.sportbook.commons.network.linemobile.dto.eventcatalogtables.EventCatalogTableInTab
import com.meldalor.core.sportbook.commons.network.linemobile.query.EventCatalogTablesResponse
import com.meldalor.core.sportbook.commons.network.linemobile.query.LineupResponse
import com.meldalor.core.sportbook.commons.network.linemobile.query.LiveEventInfoResponse
import com.meldalor.event.api.domain.model.EventCatalogAbstractTableInfoModel
import com.meldalor.event.api.domain.model.EventCatalogConfigModel
import com.meldalor.event.api.domain.model.EventCatalogGroupModel
import com.meldalor.event.api.domain.model.EventCatalogLocalizedTitle
import com.meldalor.event.api.domain.model.EventCatalogModel
import com.meldalor.event.api.domain.model.EventCatalogSpecialTableColumnModel
import com.meldalor.event.api.domain.model.EventCatalogSpecialTableColumnType
import com.meldalor.event.api.domain.model.EventCatalogSpecialTableModel
import com.meldalor.event.api.domain.model.EventCatalogTabModel
import com.meldalor.event.api.domain.model.EventCatalogTableCellModel
import com.meldalor.event.api.domain.model.EventCatalogTableCellStyle
import com.meldalor.event.api.domain.model.EventCatalogTableCellType
import com.meldalor.event.api.domain.model.EventCatalogTableInfoModel
import com.meldalor.event.api.domain.model.EventCatalogTableModel
import com.meldalor.event.api.domain.model.EventCatalogTableType

/**
 * Has no fields, so every function below derives its result only from its parameters and never
 * from earlier calls.
 */
object EventRepositoryMapper {

    /**
     * Combines a new lineup packet with the previous one, so that a packet carrying only changes
     * still gives a full picture. Version fields and liveEventInfos come from the new packet, and
     * sports only from the old one. Events and miscs are merged by id, with the new copy winning.
     * Blocks and custom factors are paired by eventId and combined by the rules below.
     */
    fun mapResponse(
        oldResponse: LineupResponse?,
        newResponse: LineupResponse
    ): LineupResponse {
        // With no earlier packet there is nothing to merge into, and a packet flagged as holding
        // all event info replaces the old one as it is.
        if (oldResponse == null || newResponse.hasAllEventInfo) {
            return newResponse
        }

        // Puts the new root event (no parentId) ahead of the old list's first event, so the main
        // event stays at the head, where mapLineupData looks for it. distinctBy keeps the first
        // occurrence, so if both have the same id only the new copy remains.
        val mainEvents = buildList {
            newResponse.events.find { it.parentId == null }?.let { add(it) }
            oldResponse.events.firstOrNull()?.let { add(it) }
        }.distinctBy { it.id }

        // Order decides precedence under distinctBy: main events, then new events, then old ones.
        // Example: new [7 (no parent), 9] and old [7, 8] give mainEvents [7 new] and merged [7
        // new, 9, 8]. An empty new list keeps the old events untouched.
        val mergedEvents =
            if (newResponse.events.isEmpty()) oldResponse.events
            else (mainEvents + newResponse.events + oldResponse.events).distinctBy { it.id }

        // Same precedence for miscs: a new entry hides an old one with the same id, and an empty
        // new list leaves the old list in place.
        val mergedEventMiscs =
            if (newResponse.eventMiscs.isEmpty()) oldResponse.eventMiscs
            else (newResponse.eventMiscs + oldResponse.eventMiscs).distinctBy { it.id }


        // Working copies: matched entries are removed from them, and whatever remains unmatched is
        // appended unchanged after the loop.
        val oldEventBlocks = oldResponse.eventBlocks.toMutableList()
        val newEventBlocks = newResponse.eventBlocks.toMutableList()

        val mergedEventBlocks = mutableListOf<EventBlockDTO>()
        // Pairs every new block with every old block of the same eventId, and the new block's
        // state decides the merged result.
        for (newBlockInfo in newResponse.eventBlocks) {
            for (oldBlockInfo in oldResponse.eventBlocks) {
                if (newBlockInfo.eventId == oldBlockInfo.eventId) {
                    when (newBlockInfo.state) {
                        // A new BLOCKED entry replaces the old one outright, and the old factor
                        // list is dropped.
                        EventBlockState.BLOCKED -> mergedEventBlocks.add(newBlockInfo)
                        EventBlockState.PARTIAL -> {
                            // A PARTIAL merge keeps the union of both factor lists, so factors
                            // blocked earlier stay blocked. Example: new [3, 4] with old [4, 5]
                            // gives [3, 4, 5], because toSet keeps the first-seen order.
                            val factors = newBlockInfo.factors + oldBlockInfo.factors
                            // The DTO constructor takes the state as a string, so the enum name is
                            // passed back in lower case.
                            val state = newBlockInfo.state.name.lowercase()
                            val mergedEventBlock = EventBlockDTO(newBlockInfo.eventId, state, factors.toSet().toList())
                            mergedEventBlocks.add(mergedEventBlock)
                        }
                        else -> { }
                    }
                    // Removing both sides of a matched pair keeps them out of the unmatched tail
                    // that is added after the loop.
                    oldEventBlocks.remove(oldBlockInfo)
                    newEventBlocks.remove(newBlockInfo)
                }
            }
        }
        // Unmatched new blocks come before unmatched old ones.
        mergedEventBlocks.addAll(newEventBlocks + oldEventBlocks)


        // Same pairing scheme as the blocks: the working copies end up holding only the groups
        // whose eventId appears in just one packet.
        val oldCustomFactors = oldResponse.customFactors.toMutableList()
        val newCustomFactors = newResponse.customFactors.toMutableList()
        val mergedCustomFactors = mutableListOf<EventCustomFactorsDTO>()
        for (newFactors in newResponse.customFactors) {
            for (oldFactors in oldResponse.customFactors) {
                if (newFactors.eventId == oldFactors.eventId) {
                    // With clearFactors the new list replaces the old one. Otherwise both lists
                    // are joined and the first entry per factorId wins, so new values override old
                    // ones. Example: new [f1=2.0] and old [f1=1.8, f2=3.1] give [f1=2.0, f2=3.1].
                    val newEventFactors = if (newFactors.clearFactors) {
                        newFactors.factors
                    } else {
                        (newFactors.factors + oldFactors.factors).distinctBy { quote -> quote.factorId }
                    }
                    // countAll and clearFactors are taken from the new group only, even when the
                    // factor lists were joined.
                    val mergedGroupInfo = EventCustomFactorsDTO(
                        eventId = newFactors.eventId,
                        countAll = newFactors.countAll,
                        clearFactors = newFactors.clearFactors,
                        factors = newEventFactors
                    )
                    mergedCustomFactors.add(mergedGroupInfo)
                    oldCustomFactors.remove(oldFactors)
                    newCustomFactors.remove(newFactors)
                }
            }
        }
        // Groups present in only one packet are kept, new before old.
        mergedCustomFactors.addAll(newCustomFactors + oldCustomFactors)

        // All version fields and liveEventInfos reflect the new packet, while sports always come
        // from the old packet, even when the new one lists its own.
        return LineupResponse(
            packetVersion = newResponse.packetVersion,
            fromVersion = newResponse.fromVersion,
            catalogEventViewVersion = newResponse.catalogEventViewVersion,
            catalogSpecialTablesVersion = newResponse.catalogSpecialTablesVersion,
            sportBasicMarketsVersion = newResponse.sportBasicMarketsVersion,
            catalogTablesVersion = newResponse.catalogTablesVersion,
            liveEventInfos = newResponse.liveEventInfos,
            _sports = oldResponse.sports,
            _events = mergedEvents,
            _eventMiscs = mergedEventMiscs,
            _eventBlocks = mergedEventBlocks,
            _customFactors = mergedCustomFactors
        )
    }


    /**
     * Builds LineupData from a packet whose first event is the main one and whose remaining events
     * are sub-events. It reads the packet's second sport entry, so sports needs at least two
     * entries. Only the main event receives scores, serving team, live info and team flags. Each
     * sub-event reads its own misc entry for score and comment. The explicit live response also
     * feeds the extra-event data.
     */
    fun mapLineupData(
        lineupResponse: LineupResponse,
        dateFormatFactory: IDateFormatFactory,
        liveInfoResponse: LiveEventInfoResponse? = null,
        team1Flag: CountryFlag?,
        team2Flag: CountryFlag?,
        shootoutsSettings: IAppFeatures.ShootoutsSettings,
        useSpecialScore: Boolean
    ): LineupData {
        // head and tail split the event list. For a packet built by mapResponse, the merged list
        // starts with the main events.
        val mainEventDto = lineupResponse.events.head
        val subEventDtos = lineupResponse.events.tail.toList()

        // The main event may lack a line type; then the first sub-event that has one provides it
        val lineType = mainEventDto.lineType ?: subEventDtos.firstOrNull { it.lineType != null }?.lineType

        // The main event's misc entry gives the comment used when live info has no score comment,
        // and the flag that hides the score, for the main event and every sub-event alike.
        val mainEventInfo = lineupResponse.eventMiscs.find { mainEventDto.id == it.id }

        // The second sport entry describes the tournament; its parent, or else the first entry, is the discipline
        val disciplineInfo = lineupResponse.sports.tail.first()

        // Example: sports [A (id 3), B (id 20, parentId 5)] give tournament 20 and discipline 5.
        // If B had no parentId, the discipline would be 3, the id of A.
        val tournamentInfo = disciplineInfo.run {
            TournamentInfo(
                tournamentId = id,
                disciplineId = parentId ?: lineupResponse.sports.head.id,
                tournamentName = name
            )
        }

        // Scores come only from the explicit live response, not from the packet's liveEventInfos.
        // An extra event in that response takes precedence inside mapScores.
        val (eventServeTeam, eventScores) = mapScores(
            liveInfoResponse = liveInfoResponse,
            extraEvent = liveInfoResponse?.extraEvent,
            disciplineID = tournamentInfo.disciplineId,
            useSpecialScore = useSpecialScore,
        )

        // For the main event's timer, comment and subscore, the explicit live response wins.
        // Otherwise the packet's live entry with the main event's id is used.
        val liveEventInfo = liveInfoResponse
            ?: lineupResponse.liveEventInfos?.find { mainEventDto.id == it.eventId }

        // A null eventRootId marks the main event in mapEvent and selects the comment built from
        // live score comments.
        val mainEvent = mapEvent(
            event = mainEventDto,
            eventRootId = null,
            lineType = lineType,
            tournamentInfo = tournamentInfo,
            mainEventInfo = mainEventInfo,
            eventInfo = null,
            servingTeam = eventServeTeam,
            scores = eventScores,
            liveInfoResponse = liveEventInfo,
            eventBlocks = lineupResponse.eventBlocks,
            eventCustomFactors = lineupResponse.customFactors,
            dateFormatFactory = dateFormatFactory,
            team1Flag = team1Flag,
            team2Flag = team2Flag,
            shootoutsSettings = shootoutsSettings,
            useSpecialScore = useSpecialScore,
        )

        // Sub-events get no live data, so their timer, serving team and subscore are all null.
        // They are finished only by their own misc comment or by a missing line type.
        val subEvents = subEventDtos.map { subEvent ->
            mapEvent(
                event = subEvent,
                eventRootId = mainEventDto.id,
                // A sub-event without a line type takes it from one of its own children
                lineType = subEvent.lineType ?: subEventDtos.firstOrNull { child ->
                    child.parentId == subEvent.id && child.lineType != null
                }?.lineType,
                tournamentInfo = tournamentInfo,
                eventInfo = lineupResponse.eventMiscs.find { misc -> subEvent.id == misc.id },
                mainEventInfo = mainEventInfo,
                servingTeam = null,
                scores = null,
                liveInfoResponse = null,
                eventBlocks = lineupResponse.eventBlocks,
                eventCustomFactors = lineupResponse.customFactors,
                dateFormatFactory = dateFormatFactory,
                team1Flag = null,
                team2Flag = null,
                shootoutsSettings = shootoutsSettings,
                useSpecialScore = useSpecialScore,
            )
        }

        // Uses only the explicit live response. With none, every field of the resulting
        // ExtraEventData, scores included, is null.
        val liveExtraEvent = mapExtraEvent(
            liveInfoResponse = liveInfoResponse,
            useSpecialScore = useSpecialScore,
        )

        // eventMap indexes the main event and sub-events by id. associateBy keeps the later entry
        // for a repeated id.
        return LineupData(
            mainEvent = mainEvent,
            isEventFinished = mainEvent.isFinished,
            subEvents = subEvents,
            eventMap = (listOf(mainEvent) + subEvents).associateBy { it.eventId },
            disciplineId = tournamentInfo.disciplineId,
            lineType = lineType,
            extraEvent = liveExtraEvent,
            catalogSpecialTablesVersion = lineupResponse.catalogSpecialTablesVersion
        )
    }


    /**
     * On success, adds the events of all outright tournaments as one flat list, and a null
     * tournament list gives an empty list. An error is rebuilt with the same error data and no
     * lineup.
     */
    fun combineEventsAndOutrightTournaments(
        lineupDataInstance: FallibleInstance<LineupData>,
        outrightTournaments: List<Tournament>?,
    ): FallibleInstance<LineupData> {
        return when (lineupDataInstance) {
            is FallibleInstance.Success -> lineupDataInstance.instance
                .copy(
                    outrightTournamentEvents = outrightTournaments?.map { tournament ->
                        tournament.events.map { event ->
                            event.toEventData()
                        }
                    }?.flatten().orEmpty(),
                ).asFallibleInstance()

            is FallibleInstance.Error -> FallibleInstance.Error(lineupDataInstance.errorData)
        }
    }

    /**
     * Converts an already-mapped Event into EventData. A single-team event puts its event name and
     * team id into the team 1 fields and leaves team 2 null. Flags, the formatted start time, main
     * scores, subscores and serving team stay empty. A live timer is built only for live events
     * that have one, stamped with the current clock. Quotes of every market are flattened into one
     * list.
     */
    private fun Event.toEventData(): EventData {
        val event = this
        return EventData(
            eventId = event.eventID,
            eventRootId = event.rootEventID,
            eventKind = event.eventKindID ?: "",
            name = event.eventType.eventName,
            tournamentInfo = TournamentInfo(
                tournamentId = event.metaInfo.tournamentID,
                disciplineId = event.metaInfo.disciplineID,
                tournamentName = event.metaInfo.tournamentName.orEmpty()
            ),
            team1Name = when (val t = event.eventType) {
                is EventType.SingleTeamEvent -> t.eventName
                is EventType.FullTeamEvent -> t.team1Name
            },
            team2Name = when (val t = event.eventType) {
                is EventType.SingleTeamEvent -> null
                is EventType.FullTeamEvent -> t.team2Name
            },
            team1Id = when (val t = event.eventType) {
                is EventType.SingleTeamEvent -> t.teamID
                is EventType.FullTeamEvent -> t.team1Id
            },
            team2Id = when (val t = event.eventType) {
                is EventType.SingleTeamEvent -> null
                is EventType.FullTeamEvent -> t.team2Id
            },
            team1CountryFlag = null,
            team2CountryFlag = null,
            scoreInfo = LiveEventInfoScore(
                score1 = event.eventScores?.mainTimeScore?.team1Score?.currScore,
                score2 = event.eventScores?.mainTimeScore?.team2Score?.currScore,
                specialScore1 = event.eventScores?.mainTimeScore?.team1Score?.currentSpecialScore,
                specialScore2 = event.eventScores?.mainTimeScore?.team2Score?.currentSpecialScore,
                mainScores = null,
                subscoreData = null,
                servingTeam = null,
                isScoreNotRequired = false,
            ),
            commentExtractor = EventCommentExtractor(null),
            liveTimer = (event.eventTime as? EventTime.Live.WithTimer)?.let { timerTime ->
                LiveTimer(
                    timerMillis = timerTime.timerMillis,
                    timerDirection = timerTime.timerDirection.value,
                    timestamp = timerTime.startTimeTimestampMillis,
                    currentTimestamp = System.currentTimeMillis()
                )
            },
            lineType = event.lineType,
            startTimeMillis = event.eventTime.startTimeTimestampMillis,
            startTimeFormatted = "",
            translationInfo = event.translationInfo,
            statisticsType = event.statisticsType,
            cyberSportStatisticsProviderID = event.cyberSportStatisticsProviderID,
            quotes = event.quotesByMarketID.values.flatten().map { quoteData ->
                quoteData.quotes.map { quoteValue ->
                    QuoteData(
                        quoteId = quoteValue.quoteID,
                        eventId = quoteValue.eventID,
                        eventKindId = event.eventKindID ?: "",
                        value = quoteValue.value,
                        isBlocked = quoteValue.isBlocked,
                        param = quoteValue.paramText,
                        paramValue = quoteValue.paramValue,
                        lowParamValue = quoteValue.lowParamValue,
                        highParamValue = quoteValue.highParamValue
                    )
                }
            }.flatten(),
            isBlocked = event.isBlocked,
            isFinished = when (val t = event.eventTime) {
                is EventTime.Finished -> true
                else -> false
            },
            isNotMatch = event.eventType.isNotMatch,
            noEventView = event.noEventView,
            isMatchOfTheDay = event.isMatchOfTheDay,
            extraEventTitle = event.eventScores?.scoresTitle?.title,
            team1UseRegionFlag = when (val t = event.eventType) {
                is EventType.SingleTeamEvent -> t.teamUseRegionFlag ?: false
                is EventType.FullTeamEvent -> t.team1UseRegionFlag ?: false
            },
            team2UseRegionFlag = when (val t = event.eventType) {
                is EventType.SingleTeamEvent -> false
                is EventType.FullTeamEvent -> t.team2UseRegionFlag ?: false
            },
            specialTableId = event.specialTableId,
        )
    }

    /**
     * Builds one EventData. Quotes come from the event's custom-factor group with removed factors
     * dropped, and each is marked blocked from the event's block entry. The event itself counts as
     * blocked only for a BLOCKED entry, not a PARTIAL one. The event is finished when its comment
     * says so, when it has no line type, or on the extra-event check below. team1Name falls back
     * to the event name when team1 is empty.
     */
    private fun mapEvent(
        event: EventDTO,
        eventRootId: Int?,
        lineType: LineType?,
        tournamentInfo: TournamentInfo,
        mainEventInfo: EventMiscDTO?,
        eventInfo: EventMiscDTO?,
        servingTeam: Int?,
        scores: List<LiveEventInfoScore.Scores>?,
        liveInfoResponse: LiveEventInfoResponse?,
        eventBlocks: List<EventBlockDTO>,
        eventCustomFactors: List<EventCustomFactorsDTO>,
        dateFormatFactory: IDateFormatFactory,
        team1Flag: CountryFlag?,
        team2Flag: CountryFlag?,
        shootoutsSettings: IAppFeatures.ShootoutsSettings,
        useSpecialScore: Boolean,
    ): EventData {
        // An event without a kind gets the string "1", and its quotes carry the same value as
        // their kind id.
        val kindId = event.kind?.toString() ?: "1"
        val team1Name = event.team1

        // The main event joins the newest live score comment and the live score comment, or else
        // the main misc comment, with one space. Example: "x" and "y" give "x y". With no live
        // data and misc comment "z", the result is " z", because the space is always inserted.
        val extractor = if (eventRootId == null) {
            EventCommentExtractor(
                mapCommentExtractor(liveInfoResponse).orEmpty() + ' ' + (liveInfoResponse?.scoreComment ?: mainEventInfo?.comment.orEmpty()),
                event.info,
            )
        } else {
            EventCommentExtractor(
                eventInfo?.comment,
                event.info,
            )
        }

        // An extra event of kind 101300 (shootout) finishes the event once its score comment says so
        val extraEventExtractor = EventCommentExtractor(liveInfoResponse?.extraEvent?.score?.comment)
        val isShootoutFinished = liveInfoResponse?.extraEvent?.kindId == 101300 && extraEventExtractor.isEventFinished

        return EventData(
            eventId = event.id,
            eventRootId = eventRootId,
            eventKind = kindId,
            name = event.run {
                // A root event keeps its name even when empty, while a nested event with an empty
                // name is named from its teams. Example: "A" and "B" give "A - B", and an empty
                // team1 with "B" gives " - B".
                name.takeIf { it.isNotEmpty() || parentId == null } ?: buildString {
                    team1.takeIf { !it.isNullOrEmpty() }?.let { append(it) }
                    team2.takeIf { !it.isNullOrEmpty() }?.let { append(" - $it") }
                }
            },
            tournamentInfo = tournamentInfo,
            team1Name = team1Name.takeUnless { it.isNullOrEmpty() } ?: event.name,
            team2Name = event.team2,
            team1Id = event.team1Id,
            team2Id = event.team2Id,
            quotes = eventCustomFactors.find { event.id == it.eventId }
                ?.factors
                ?.filter { !it.isRemoved }
                ?.map { dto ->
                    dto.mapQuote(
                        eventId = event.id,
                        eventKindId = kindId,
                        eventBlockInfo = eventBlocks.find { event.id == it.eventId },
                    )
                }.orEmpty(),
            isNotMatch = event.notMatch,
            extraEventTitle = liveInfoResponse?.extraEvent?.kindName?.let {
                // Capitalises only the first character, so "overtime" becomes "Overtime", and an
                // empty name stays empty.
                if (it.isEmpty()) it
                else "${it[0].uppercaseChar()}${it.substring(1)}"
            },
            startTimeMillis = event.startTimeMillis,
            startTimeFormatted = event.startTimeVerbal(dateFormatFactory),
            translationInfo = event.translationInfo,
            statisticsType = StatisticsType.byJsonValue(event.statisticsType),
            cyberSportStatisticsProviderID = event.tvFrame?.firstOrNull(),
            isBlocked = eventBlocks.any { event.id == it.eventId && it.state == EventBlockState.BLOCKED },
            noEventView = event.noEventView,
            isMatchOfTheDay = event.matchOfTheDay,
            team1CountryFlag = team1Flag,
            team2CountryFlag = team2Flag,
            scoreInfo = LiveEventInfoScore(
                mainScores = scores,
                subscoreData = mapSubscore(
                    liveInfoResponse = liveInfoResponse,
                    disciplineID = tournamentInfo.disciplineId,
                    useSpecialScore = useSpecialScore,
                    shootoutsSettings = shootoutsSettings,
                ),
                score1 = when {
                    // A sub-event's misc score takes precedence, and only the main event reaches
                    // the live scores. Live values pass through toIntOrNull and back, so "07"
                    // becomes "7" and a non-numeric value becomes null.
                    eventInfo != null -> eventInfo.score1
                    scores != null -> scores.firstOrNull()?.score1?.toIntOrNull()
                    else -> null
                }?.toString(),
                score2 = when {
                    eventInfo != null -> eventInfo.score2
                    scores != null -> scores.firstOrNull()?.score2?.toIntOrNull()
                    else -> null
                }?.toString(),
                specialScore1 = scores?.firstOrNull()?.specialScore1,
                specialScore2 = scores?.firstOrNull()?.specialScore2,
                servingTeam = servingTeam,
                isScoreNotRequired = mainEventInfo?.dontShowScore ?: false,
            ),
            lineType = lineType,
            liveTimer = liveInfoResponse?.run {
                // A timer is built only when timerMillis is present. currentTimestamp stays null
                // here, unlike toEventData, which stamps the clock.
                timerMillis?.let {
                    LiveTimer(
                        timerMillis = it,
                        timerDirection = timerDirection,
                        timestamp = timerTimestampMillis,
                        currentTimestamp = null,
                    )
                }
            },
            isFinished = extractor.isEventFinished || lineType == null || isShootoutFinished,
            commentExtractor = extractor,
            team1UseRegionFlag = event.team1UseRegionFlag ?: false,
            team2UseRegionFlag = event.team2UseRegionFlag ?: false,
            specialTableId = event.specialTableId
        )
    }

    /**
     * A quote is blocked when its event is fully blocked, or when the event is partially blocked
     * and lists this factor. Example: a PARTIAL block with factors [3, 5] blocks factor 5 but not
     * factor 4.
     */
    private fun CustomFactorDTO.mapQuote(
        eventId: Int,
        eventKindId: String,
        eventBlockInfo: EventBlockDTO?
    ) = QuoteData(
        quoteId = factorId,
        eventId = eventId,
        eventKindId = eventKindId,
        value = value,
        isBlocked = eventBlockInfo?.state == EventBlockState.BLOCKED ||
                (eventBlockInfo?.state == EventBlockState.PARTIAL && eventBlockInfo.factors.contains(factorId)),
        param = param,
        paramValue = paramValue,
        lowParamValue = lowParamValue,
        highParamValue = highParamValue
    )

    /**
     * Returns the serving team and the score rows for the main event. With no live response the
     * result is a pair of nulls, and an empty scores list gives a null serve with an empty row
     * list. The serving team is the first non-null serve among the rows.
     */
    private fun mapScores(
        extraEvent: ExtraEventDTO?,
        liveInfoResponse: LiveEventInfoResponse?,
        disciplineID: Int,
        useSpecialScore: Boolean,
    ): Pair<Int?, List<LiveEventInfoScore.Scores>?> {
        // The return inside let leaves mapScores itself, so an extra event always replaces the
        // regular scores. Its score gives one row with team 1 defaulting to "0", and an extra
        // event without a score gives a pair of nulls.
        extraEvent?.let {
            return extraEvent.score?.let { score ->
                score.serve to listOf(
                    LiveEventInfoScore.Scores(
                        score1 = score.c1 ?: "0",
                        score2 = score.c2,
                        specialScore1 = score.takeIf { useSpecialScore }?.ds1,
                        specialScore2 = score.takeIf { useSpecialScore }?.ds2,
                    )
                )
            } ?: (null to null)
        }

        // Takes the last entry of each of the first three score lists, dropping the second and
        // third when disciplineID is 1. Example: [[a, b], [c], []] with discipline 2 gives rows
        // [b, c], and with discipline 1 gives [b]. If b has no serve and c serves 2, the serving
        // team is 2.
        return liveInfoResponse?.scores?.run {
            listOfNotNull(
                this@run.getOrNull(0).orEmpty().lastOrNull(),
                this@run.getOrNull(1).orEmpty().lastOrNull().takeIf { disciplineID != 1 },
                this@run.getOrNull(2).orEmpty().lastOrNull().takeIf { disciplineID != 1 }
            ).map {
                it.serve to LiveEventInfoScore.Scores(
                    score1 = it.c1,
                    score2 = it.c2,
                    specialScore1 = it.takeIf { useSpecialScore }?.ds1,
                    specialScore2 = it.takeIf { useSpecialScore }?.ds2
                )
            }
        }?.let { pairs ->
            pairs.firstNotNullOfOrNull { it.first } to pairs.map { it.second }
        } ?: (null to null)
    }

    /**
     * Picks at most one kind of subscore, checking conditions in order: Points for discipline 4,
     * then Half for discipline 1 without an extra event, then extra-event data whenever an extra
     * event exists. Any other case, including a null response, gives null.
     */
    private fun mapSubscore(
        liveInfoResponse: LiveEventInfoResponse?,
        disciplineID: Int,
        useSpecialScore: Boolean,
        shootoutsSettings: IAppFeatures.ShootoutsSettings,
    ): EventSubscoreData? {
        return when {
            disciplineID == 4 -> {
                // Uses the first entry of the fourth score list. The return null inside run exits
                // mapSubscore, so a missing title or team 2 value gives no subscore at all instead
                // of a partial Points.
                liveInfoResponse?.scores?.takeIf { it.isNotEmpty() }
                    ?.getOrNull(3)?.firstOrNull()
                    ?.run {
                        EventSubscoreData.Points(
                            title = title ?: return null,
                            score1 = c1,
                            score2 = c2 ?: return null
                        )
                    }
            }
            liveInfoResponse?.extraEvent == null && disciplineID == 1 -> {
                // Needs a second score list with at least two entries and uses its first one.
                // Example: [[x], [h1, h2]] gives Half from h1, and [[x], [h1]] gives null. Team 2
                // defaults to "0".
                liveInfoResponse?.scores?.takeIf { it.isNotEmpty() }?.run {
                    when {
                        size > 1 && this[1].size > 1 -> {
                            this[1][0].run {
                                EventSubscoreData.Half(
                                    score1 = c1,
                                    score2 = c2 ?: "0",
                                )
                            }
                        }
                        else -> null
                    }
                }
            }
            liveInfoResponse != null && liveInfoResponse.extraEvent != null -> {
                // The current score is the last entry of the first score list. The previous score
                // comes from the first earlier extra event.
                val score = liveInfoResponse.scores?.getOrNull(0).orEmpty().lastOrNull()
                val remainder1 = score?.c1
                val remainder2 = score?.c2
                val scorePrev = liveInfoResponse.prevExtraEvents?.firstOrNull()?.score
                val remainder1Prev = scorePrev?.c1
                val remainder2Prev = scorePrev?.c2
                // The live response's own extra-event extractor comes first, then one built from
                // the previous extra event's comment.
                val extractor1 = liveInfoResponse.extraEventCommentExtractor
                val extractor2 = ExtraEventCommentExtractor(liveInfoResponse.prevExtraEvents?.firstOrNull()?.score?.comment)
                // Each Score is kept only if at least one team value exists, and a missing side
                // then reads "0". Example: c1 "2" and c2 null give 2:0, and both null give no
                // score. isPenalty holds for kind 101300 in any discipline, or for a kind and
                // sport both listed in shootoutsSettings.
                EventSubscoreData.ExtraEvent(
                    mainScore = Score(
                        team1Score = remainder1 ?: "0",
                        team2Score = remainder2 ?: "0",
                        team1SpecialScore = score?.takeIf { useSpecialScore }?.ds1,
                        team2SpecialScore = score?.takeIf { useSpecialScore }?.ds2,
                        comment = null,
                        title = score?.title,
                    ).takeIf { remainder1 != null || remainder2 != null },
                    prevExtraEventScore = Score(
                        team1Score = remainder1Prev ?: "0",
                        team2Score = remainder2Prev ?: "0",
                        team1SpecialScore = scorePrev?.takeIf { useSpecialScore }?.ds1,
                        team2SpecialScore = scorePrev?.takeIf { useSpecialScore }?.ds2,
                        comment = null,
                        title = liveInfoResponse.prevExtraEvents?.firstOrNull()?.kindShortName,
                    ).takeIf { remainder1Prev != null || remainder2Prev != null },
                    extraEventsCommentExtractors = listOf(extractor1, extractor2),
                    isPenalty = liveInfoResponse.extraEvent?.kindId == 101300
                            || (disciplineID in shootoutsSettings.sportIds && liveInfoResponse.extraEvent?.kindId in shootoutsSettings.extraEventKindIds),
                )
            }
            else -> null
        }
    }

    /**
     * Flattens the current extra event of the live response into ExtraEventData. Penalty results
     * come from the comment extractor, or from the comment tail extractor when the first one gives
     * null.
     */
    private fun mapExtraEvent(
        liveInfoResponse: LiveEventInfoResponse?,
        useSpecialScore: Boolean,
    ): ExtraEventData {
        // With useSpecialScore the ds values win and fall back to c values. Example: ds1 "5" and
        // c1 "3" give "5" with special scores on and "3" with them off. A null ds1 gives "3"
        // either way.
        val score1 = liveInfoResponse?.extraEvent?.score?.run{
            ds1.takeIf{useSpecialScore} ?: c1
        }
        val score2 = liveInfoResponse?.extraEvent?.score?.run{
            ds2.takeIf{useSpecialScore} ?: c2
        }
        val serve = liveInfoResponse?.extraEvent?.score?.serve
        val comment = liveInfoResponse?.extraEvent?.score?.comment

        val score = ExtraEventData.ScoreData(score1, score2, serve, comment)
        val id = liveInfoResponse?.extraEvent?.kindId
        val name = liveInfoResponse?.extraEvent?.kindName
        val shortName = liveInfoResponse?.extraEvent?.kindShortName

        val team1PenaltyResults = liveInfoResponse?.extraEventCommentExtractor?.getTeam1PenaltyResults()
                ?: liveInfoResponse?.extraEventCommentTailExtractor?.getTeam1PenaltyResults()
        val team2PenaltyResults = liveInfoResponse?.extraEventCommentExtractor?.getTeam2PenaltyResults()
                ?: liveInfoResponse?.extraEventCommentTailExtractor?.getTeam2PenaltyResults()

        return ExtraEventData(
            kindId = id,
            kindName = name,
            kindShortName = shortName,
            scores = score,
            team1PenaltyResults = team1PenaltyResults,
            team2PenaltyResults = team2PenaltyResults,
        )
    }

    /**
     * Builds the catalog model. Configs flagged as systems without config become the shared live
     * or line page, and a later one of the same place replaces an earlier one. Every other config
     * is registered per sport id. Place "live" selects the live side, and any other value goes to
     * the line side.
     */
    fun map(
        response: EventCatalogTablesResponse,
        context: Context,
    ): EventCatalogModel {
        // Per-sport lists of mapped configs, one map per placement.
        val livePages = hashMapOf<Int, MutableList<EventCatalogConfigModel>>()
        val linePages = hashMapOf<Int, MutableList<EventCatalogConfigModel>>()
        var commonLivePage: EventCatalogConfigModel? = null
        var commonLinePage: EventCatalogConfigModel? = null

        response.configs.forEach { config ->
            if (config.isSystemsWithoutConfig) {
                if (config.place == "live") {
                    commonLivePage = map(config = config, context = context)
                } else {
                    commonLinePage = map(config = config, context = context)
                }
            } else {
                val pages = if (config.place == "live") {
                    livePages
                } else {
                    linePages
                }
                // map is called once per listed sport, so each sport id receives its own mapped
                // EventCatalogConfigModel instance.
                config.sports.forEach {
                    pages.putOrCreate(
                        key = it.toInt(),
                        value = map(config = config, context = context),
                        valueCreator = { mutableListOf() }
                    )
                }
            }
        }

        return EventCatalogModel(
            livePages = livePages,
            linePages = linePages,
            commonLivePage = commonLivePage,
            commonLinePage = commonLinePage
        )
    }

    /**
     * Turns one config into group headers, grid tables and special tables keyed by id, plus its
     * tabs. For each tab, the tables are mapped, gathered into Single or Group entries, sorted by
     * order and clustered by groupId.
     */
    private fun map(
        config: EventCatalogTableConfig,
        context: Context,
    ): EventCatalogConfigModel {
        val tabs = mutableListOf<EventCatalogTabModel>()
        // associate keeps the last group for a repeated id, and the same rule applies to the table
        // maps below.
        val tableGroups = config.tableInTabGroups.associate { group ->
            group.id to EventCatalogGroupModel(
                title = group.title,
                eventKind = group.eventKind,
                isShowScore = group.isShowScore,
            )
        }
        val tables = config.tables.associate { it.id to map(table = it) }
        val specialTables = config.specialTables.associate { it.id to map(table = it) }

        config.tabs.forEach { tab ->
            val tableInfos = tab.tablesInTab.map { table ->
                mapTableInfoModel(
                    tab = tab,
                    tableInfo = table,
                    context = context,
                )
            }

            // Entries of this tab. usedGroups holds the (group index, group id) pairs already
            // emitted as a Group, so their remaining members are skipped.
            val tableCollection = mutableListOf<EventCatalogAbstractTableInfoModel>()
            val usedGroups = HashSet<Pair<Long?, Long?>>()

            // Ungrouped tables stay single. A named grouped table collects every named table with
            // the same group index and group id, sorted by order. Only two or more matches form a
            // Group, and only then is the pair of group index and group id marked as used.
            for (table in tableInfos) {
                val index = table.groupIndex
                when {
                    index == null -> {
                        tableCollection.add(EventCatalogAbstractTableInfoModel.Single(table))
                    }

                    table.localizedTableName == null || (index to table.groupId) in usedGroups -> {
                        // Skip grouped tables without a localized name and tables whose
                        // group has already been added in a previous iteration.
                    }

                    else -> {
                        // Example: tables A (order 2), B (order 1) and C (order 3) share index 1
                        // and group id 7, and all have names. A is met first and emits Group [B,
                        // A, C], and B and C are then skipped. A lone named table with index 1
                        // stays Single.
                        val sameIndexTables = tableInfos
                            .filter { potentialMatch ->
                                potentialMatch.groupIndex == index
                                        && potentialMatch.groupId == table.groupId
                                        && potentialMatch.localizedTableName != null
                            }
                            .sortedBy { it.order }

                        if (sameIndexTables.size > 1) {
                            // This pair equals the current table's index and group id, because the
                            // filter above only admits matching tables.
                            usedGroups.add(sameIndexTables[0].groupIndex to sameIndexTables[0].groupId)
                            tableCollection.add(EventCatalogAbstractTableInfoModel.Group(tables = sameIndexTables))
                        } else {
                            tableCollection.add(EventCatalogAbstractTableInfoModel.Single(table))
                        }
                    }
                }
            }

            // Sorting by order and then groupBy keeps equal groupIds together, in the order each
            // groupId first appears, ascending within the group. Example: orders 1 (g2), 2 (g1)
            // and 3 (g2) become 1, 3, 2.
            val groupedTables = tableCollection
                .sortedBy { it.order }
                .groupBy { it.groupId }
                .values
                .flatten()
            // isAnchor and showAnchors only test whether a param with that key exists, and its
            // value is ignored.
            tabs.add(
                EventCatalogTabModel(
                    id = tab.id,
                    title = tab.title,
                    order = tab.sortOrder,
                    tables = groupedTables,
                    isFavoritesEnabled = tab.isFavoritesEnabled,
                    isAnchor = tab.params.any { it.key == "is-anchor" },
                    showAnchors = tab.params.any { it.key == "show-anchors" }
                )
            )
        }
        // Tabs are sorted after all are built. sortBy is stable, so tabs with equal order keep
        // their config order.
        tabs.sortBy { it.order }

        return EventCatalogConfigModel(
            tabs = tabs,
            tableGroups = tableGroups,
            tables = tables,
            specialTables = specialTables
        )
    }

    /**
     * Builds the per-tab view of one table from its params. The widget value picks the table type,
     * with blank meaning GENERAL and unknown values OTHER_CUSTOM_TYPE. The mere presence of main
     * or param-widget sets the matching flag.
     */
    private fun mapTableInfoModel(
        tab: EventCatalogTab,
        tableInfo: EventCatalogTableInTab,
        context: Context,
    ): EventCatalogTableInfoModel {
        // A repeated param key keeps its last value. widget is trimmed, and a missing widget
        // counts as blank.
        val params = tableInfo.params.associate { it.key to it.value }
        val type = when (params["widget"].orEmpty().trim()) {
            "" -> EventCatalogTableType.GENERAL
            "win" -> EventCatalogTableType.TIME_MATCH
            "total-interval" -> EventCatalogTableType.TOTAL_INTERVAL
            "main-totals" -> EventCatalogTableType.MAIN_TOTALS
            "exact-score" -> EventCatalogTableType.EXACT_SCORE
            "interval" -> EventCatalogTableType.INTERVAL
            "main-outcomes" -> EventCatalogTableType.MAIN_OUTCOMES
            "n-point" -> EventCatalogTableType.N_POINT
            "time-match" -> EventCatalogTableType.TIME_MATCH
            "set-match" -> EventCatalogTableType.SET_MATCH
            "period-match" -> EventCatalogTableType.PERIOD_MATCH
            "map-match" -> EventCatalogTableType.MAP_MATCH
            "draw-match" -> EventCatalogTableType.DRAW_MATCH
            "main-hands" -> EventCatalogTableType.MAIN_HANDS
            "players-hands" -> EventCatalogTableType.PLAYERS_HANDS
            "inning-match" -> EventCatalogTableType.INNING_MATCH
            else -> EventCatalogTableType.OTHER_CUSTOM_TYPE
        }

        // minRowCount is null when default_rows_count is missing or not an integer, and an empty
        // description gives no legend. The trimmed localized_title "%1" or "%2" stands for a team
        // title.
        return EventCatalogTableInfoModel(
            id = tableInfo.id,
            tabTitle = tab.title,
            tableTitle = tableInfo.title,
            order = tableInfo.sortOrder,
            tableGridId = tableInfo.gridId,
            specialTableGridId = tableInfo.specialGridId,
            eventKind = tableInfo.eventKind,
            groupIndex = tableInfo.groupIndex,
            isMain = params.contains("main"),
            tableType = type,
            showParamInTitle = params.contains("param-widget"),
            minRowCount = params["default_rows_count"]?.toIntOrNull(),
            localizedTableName = when (val localizedTitle = params["localized_title"]?.trim()) {
                "%1" -> EventCatalogLocalizedTitle.Team1
                "%2" -> EventCatalogLocalizedTitle.Team2
                null -> null
                else -> {
                    // Any other title is resolved at runtime as a string resource name in the
                    // app's own package.
                    val id = context.resources.getIdentifier(
                        /* name = */ localizedTitle,
                        /* defType = */ "string",
                        /* defPackage = */ context.packageName,
                    )

                    // getIdentifier returns 0 for an unknown name, and the table then has no
                    // localized name. A table with a group index is then left out of its tab
                    // entirely by the grouping in the config mapper.
                    if (id == 0) {
                        null
                    } else {
                        EventCatalogLocalizedTitle.LocalizedValue(
                            value = IStringVO.Resource(id)
                        )
                    }
                }
            },
            group = tableInfo.group,
            tabId = tab.id,
            isFavoritesEnabled = tab.isFavoritesEnabled,
            legend = tableInfo.description?.takeIf(String::isNotEmpty),
        )
    }

    /**
     * Builds the cell grid row by row, taking the column count from the first row, and collects
     * every factor id into quotes. A cell is VALUE only when its kind is "value" and it carries a
     * factor, and TEXT otherwise.
     */
    private fun map(table: EventCatalogTable): EventCatalogTableModel {
        val factors = HashSet<Int>()

        val cells = Array(
            size = table.rows.size
        ) { rowIndex: Int ->
            Array(size = table.rows[0].cells.size) { columnIndex: Int ->
                val cell = table.rows[rowIndex].cells[columnIndex]
                // The same Int id goes into the cell and into the quotes set, and the set drops
                // repeats across cells.
                val factor = cell.factor?.toInt()

                if (factor != null) {
                    factors.add(factor)
                }

                /* ktlint-disable parameter-wrapping */

                val styles = parseStyles(cell.styles)
                // Styles of the same column in the first row act as header styles. For the first
                // row itself they are the cell's own styles.
                val parentRowStyles = parseStyles(table.rows.getOrNull(0)?.cells?.get(columnIndex)?.styles)

                // Example: header "canMissColumn" with cell "dontMissColumn" gives false, and a
                // plain header with cell "canMissColumn" gives true.
                val isMissable =
                    // The cell is not marked as undeletable.
                    styles.contains(EventCatalogTableCellStyle.DontMissColumn).not() &&
                    // This is either:
                    // * A cell whose column header is marked as (almost) deletable;
                    // * A cell marked as (almost) deletable itself.
                    (parentRowStyles.contains(EventCatalogTableCellStyle.CanMissColumn) ||
                     styles.contains(EventCatalogTableCellStyle.CanMissColumn))

                EventCatalogTableCellModel(
                    caption = cell.caption,
                    factorId = factor,
                    style = styles,
                    type = if (cell.kind == "value" && cell.factor != null) {
                        EventCatalogTableCellType.VALUE
                    } else {
                        EventCatalogTableCellType.TEXT
                    },
                    isMissable = isMissable,
                )

                /* ktlint-enable parameter-wrapping */
            }
        }

        return EventCatalogTableModel(
            id = table.id.toString(),
            sortByParam = table.isSortByParam,
            hasBuyFactor = table.hasBuyFactor,
            grid = cells,
            isBroadcastTable = table.isBroadcastTable,
            quotes = factors,
        )
    }

    /**
     * Maps each column, collecting both factor ids into quotes. Kind "value" gives a VALUE column
     * and any other kind a PARAM column.
     */
    private fun map(table: EventCatalogSpecialTable): EventCatalogSpecialTableModel {
        val factorIds = HashSet<Int>()
        val tableColumns = Array(size = table.columns.size) { columnIndex: Int ->
            val payload = table.columns[columnIndex]
            val factorId = payload.factor?.toInt()
            val factor2Id = payload.factor2?.toInt()

            if (factorId != null) {
                factorIds.add(factorId)
            }

            if (factor2Id != null) {
                factorIds.add(factor2Id)
            }

            /* ktlint-disable parameter-wrapping */

            EventCatalogSpecialTableColumnModel(
                title = payload.caption,
                factorId = factorId,
                factor2Id = factor2Id,
                doNotShowIfAlone = payload.doNotShowIfAlone,
                type = if (payload.kind == "value") {
                    EventCatalogSpecialTableColumnType.VALUE
                } else {
                    EventCatalogSpecialTableColumnType.PARAM
                },
            )

            /* ktlint-enable parameter-wrapping */
        }

        return EventCatalogSpecialTableModel(
            id = table.id,
            columns = tableColumns,
            quotes = factorIds,
        )
    }

    /**
     * Scans score lists from last to first, and entries in each from last to first, returning the
     * first non-blank comment. Example: [[a], [b, ""]] returns "b". No comment at all, or no live
     * response, gives null.
     */
    private fun mapCommentExtractor(liveInfoResponse: LiveEventInfoResponse?): String? {
        return liveInfoResponse?.scores?.reversed()?.firstNotNullOfOrNull { teamScore ->
            teamScore.reversed().firstNotNullOfOrNull { score ->
                score.comment?.takeIf(String::isNotBlank)
            }
        }
    }

    /**
     * Splits on commas and trims each token, and empty or unknown tokens are dropped. Example:
     * "left, win=1,x" gives {LeftAlignment, Win("1")}. A null string gives an empty set.
     */
    private fun parseStyles(styles: String?): Set<EventCatalogTableCellStyle> {
        if (styles == null) {
            return emptySet()
        }
        return styles
            .split(",")
            .mapNotNull { style ->
                when (val value = style.trim()) {
                    "" -> null
                    "left" -> EventCatalogTableCellStyle.LeftAlignment
                    "dontMissColumn" -> EventCatalogTableCellStyle.DontMissColumn
                    "canMissColumn" -> EventCatalogTableCellStyle.CanMissColumn
                    else -> when {
                        // substringAfter cuts at the first prefix only, so "win=a=b" keeps "a=b".
                        value.startsWith("win=") -> EventCatalogTableCellStyle.Win(
                            value = value.substringAfter("win=")
                        )
                        value.startsWith("interval-min=") -> EventCatalogTableCellStyle.IntervalMin(
                            value = value.substringAfter("interval-min=").toInt()
                        )
                        value.startsWith("interval-max=") -> EventCatalogTableCellStyle.IntervalMax(
                            value = value.substringAfter("interval-max=").toInt()
                        )
                        else -> null
                    }
                }
            }
            .toSet()
    }
}
