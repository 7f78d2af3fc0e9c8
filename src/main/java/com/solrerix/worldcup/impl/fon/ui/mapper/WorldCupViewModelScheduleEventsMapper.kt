/*
 * Turns a world cup table that may have failed to load into a schedule view object. The result is
 * a problem state, an empty schedule, or market filter chips plus a flat list of date headers,
 * dividers and event rows. The two public mappers check the table the same way and pick the events
 * differently. The compact one keeps at most four events chosen by the current stage; the full one
 * keeps every schedule item and adds a stage name. Both pass their events to the private list
 * builder, which works out each row's score, time state, winner, team flags and quotes. The passed
 * clock drives every "today" comparison and live timer stamp, and the mapper keeps no state
 * between calls.
 */
package com.solrerix.worldcup.impl.fon.ui.mapper

import com.solrerix.core.common.data.Optional
import com.solrerix.ui.core.common.ext.asVO
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.ISizeVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.worldcup.api.domain.model.WorldCupScheduleEvent
import com.solrerix.worldcup.api.domain.model.WorldCupStageKind
import com.solrerix.worldcup.api.domain.model.WorldCupTable
import com.solrerix.worldcup.api.domain.model.WorldCupTeam
import com.solrerix.worldcup.api.ui.data.WorldCupOverviewFilterType
import com.solrerix.worldcup.impl.fon.R
import com.solrerix.worldcup.impl.fon.ui.data.TeamsFilter
import com.solrerix.worldcup.impl.fon.ui.widget.WorldCupOverviewFilterItemVO
import com.solrerix.worldcup.impl.fon.ui.widget.WorldCupOverviewFilterVO
import com.solrerix.worldcup.impl.fon.ui.widget.schedule.WorldCupScheduleVO
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.sportbook.api.event.CompositeMarketID
import com.meldalor.core.sportbook.api.event.Event
import com.meldalor.core.sportbook.api.event.EventScore
import com.meldalor.core.sportbook.api.event.EventTime
import com.meldalor.core.sportbook.api.event.EventType
import com.meldalor.core.sportbook.api.event.MarketHeader
import com.meldalor.core.sportbook.api.event.TimerDirection
import com.meldalor.core.sportbook.api.logo.data.CountryFlag
import com.meldalor.core.sportbook.api.timer.data.EventTimeState
import com.meldalor.core.sportbook.api.timer.data.LiveTimer
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.event.api.ui.state.EventWhoWinnerState
import com.meldalor.line.impl.fon.ui.internal.ISportViewModelCommonMapper
import com.meldalor.line.impl.fon.ui.internal.ISportViewModelTableQuoteStateMapper
import com.meldalor.line.impl.fon.ui.vo.LineDateGroupVO
import com.meldalor.line.impl.fon.ui.vo.table.LineTableEventVO
import java.util.Calendar
import java.util.Date
import javax.inject.Inject

/**
 * Holds only injected collaborators. Date formats come from dateFormatFactory, the statistics
 * switch from appFeatures, and quote cells, team names, penalties and score changes from the two
 * line mappers.
 */
class WorldCupViewModelScheduleEventsMapper @Inject constructor(
    private val dateFormatFactory: IDateFormatFactory,
    private val appFeatures: IAppFeatures,
    private val quoteStateMapper: ISportViewModelTableQuoteStateMapper,
    private val sportCommonMapper: ISportViewModelCommonMapper,
) : IWorldCupViewModelScheduleEventsMapper {
    /**
     * Compact schedule: at most four event rows with dividers but no date headers, under one
     * filter chip per tournament market.
     */
    override fun mapScheduleEvents(
        worldCupTableInstance: FallibleInstance<WorldCupTable>,
        selectedMarketIdOpt: Optional<CompositeMarketID>,
        selectedTeamFilter: TeamsFilter,
        clock: IClock,
    ): IViewObject {

        // The Error branch returns early with the events_empty description, so past this point
        // table comes from a Success and is usable.
        val (table) = when (worldCupTableInstance) {
            is FallibleInstance.Error -> {
                return ProblemStateVO(description = IStringVO.Resource(R.string.events_empty))
            }
            is FallibleInstance.Success -> worldCupTableInstance
        }
        val eventsTmp = table.scheduleItems

        // A null list and an empty list both give an empty schedule with no chips, not a problem
        // state.
        if (eventsTmp.isNullOrEmpty()) {
            return WorldCupScheduleVO(WorldCupOverviewFilterVO(items = emptyList()), emptyList())
        }
        val markets = table.tournamentDiscipline?.markets.orEmpty()
        // An explicit selection wins; otherwise the first market of the discipline is preselected.
        // If the chosen id matches no market, selectedMarket stays null, rows get no market
        // headers and no chip is marked selected.
        val selectedMarketIdNullable =
            selectedMarketIdOpt.toNullable() ?: markets.firstOrNull()?.compositeMarketID
        val selectedMarket =
            markets.firstOrNull { it.compositeMarketID == selectedMarketIdNullable }

        // Chips follow the discipline's market order, one per market, and names are trimmed here
        // but not in the full variant.
        val marketFilters = if (markets.isEmpty()) {
            emptyList()
        } else {
            markets.map { market ->
                WorldCupOverviewFilterItemVO(
                    id = market.compositeMarketID.toString(),
                    title = market.marketName.trim().asVO(),
                    isSelected = market.compositeMarketID == selectedMarketIdNullable,
                    filterType = WorldCupOverviewFilterType.Schedule(market.compositeMarketID),
                )
            }
        }

        // A null stage code is handled like the group stage; every other stage code goes to the
        // knockout branch.
        val events = when {
            //Если сейчас групповой стейдж,
            // то берем все события, которые совпадают с текущим днем по таймзоне пользователя либо
            // первое событие по дате старта если таких нет в сегодняшний день и берем первые 4 события.
            table.playOffRounds.stageCode == null ||
                    table.playOffRounds.stageCode == WorldCupStageKind.GROUP_STAGE -> {
                // Here "today" means the same DAY_OF_YEAR as the clock's time in the Calendar's
                // default time zone; the year is not compared.
                val today = clock.currentTimeMillis
                val calendarToday = Calendar.getInstance().apply { timeInMillis = today }
                // Only items whose matchCode equals the group stage value are kept; a null
                // matchCode drops the item.
                val groupEvents = eventsTmp.filter { event ->
                    event.matchCode != null && event.matchCode == WorldCupStageKind.GROUP_STAGE.value
                }

                // An event without a start time is placed at epoch 0, so its day of year is the
                // epoch's day in the device time zone.
                fun eventCalendar(event: WorldCupScheduleEvent): Calendar {
                    return Calendar.getInstance().apply {
                        timeInMillis = event.event.eventTime.startTimeTimestampMillis ?: 0
                    }
                }
                fun isSameDay(event: WorldCupScheduleEvent): Boolean {
                    return calendarToday.get(Calendar.DAY_OF_YEAR) == eventCalendar(event).get(Calendar.DAY_OF_YEAR)
                }

                val todayGroupEvents = groupEvents.filter { isSameDay(it) }

                // True only for a strictly later day of year, so past days never fill the list.
                fun isNotToday(event: WorldCupScheduleEvent): Boolean {
                    return eventCalendar(event).get(Calendar.DAY_OF_YEAR) > calendarToday.get(Calendar.DAY_OF_YEAR)
                }

                // Today's group events are deduplicated by eventID and the first four kept. If
                // none remain, or all of them are Finished, the result is the first four later-day
                // group events instead. If one to three remain and one is unfinished, later-day
                // events are appended, deduplicated again and capped at four. Example: two today
                // (one live) and five later gives the two from today plus the first two later
                // ones. Order is the schedule list order, not start time.
                val todayGroupEventsSorted =
                    todayGroupEvents
                        .distinctBy { it.event.eventID }
                        .take(4)
                        .takeIf { sorted ->
                            sorted.isNotEmpty() && sorted.any { it.event.eventTime !is EventTime.Finished }
                        }
                        ?.let { sorted ->
                            if (sorted.size < 4) {
                                (sorted + groupEvents.filter { isNotToday(it) })
                                    .distinctBy { it.event.eventID }
                                    .take(4)
                            } else {
                                sorted
                            }
                        } ?: groupEvents
                    .filter { isNotToday(it) }
                    .distinctBy { it.event.eventID }
                    .take(4)
                todayGroupEventsSorted
            }
            else -> {
                // The !! holds because the first branch took the null case. Stages at or after
                // SEMIFINAL in WorldCupStageKind ordering show the last four schedule items,
                // whatever their dates.
                if (table.playOffRounds.stageCode!! >= WorldCupStageKind.SEMIFINAL) {
                    eventsTmp.takeLast(4)
                } else {
                    // Knockout items (matchCode not null, not 0, not the group value) are kept
                    // when they start after now, or on the same day of month and month as now. An
                    // already started match from today therefore stays listed. The first four in
                    // list order are shown.
                    val today = Date(clock.currentTimeMillis)
                    eventsTmp.filter {
                        it.matchCode != null && it.matchCode != 0 && it.matchCode != WorldCupStageKind.GROUP_STAGE.value
                    }.filter { event ->
                        val start = event.event.eventTime.startTimeTimestampMillis?.let {
                            Date(
                                it
                            )
                        }
                        start != null && (start.after(today) || (today.date == start.date && today.month == start.month))
                    }.take(4)
                }
            }
        }

        // Teams from all rounds are flattened so each row can find a flag by team id; a team
        // listed in several rounds is matched by its first entry.
        val teams = table.rounds.flatMap { it.teams }

        // shouldHaveDates is false, so rows are only separated by 17dp dividers and no date header
        // is added.
        val scheduleEvents = mapScheduleEvents(
            events.map { it.event },
            selectedMarketIdNullable,
            selectedMarket?.headers,
            shouldHaveDates = false,
            teams = teams,
            clock = clock,
        )
        return WorldCupScheduleVO(
            WorldCupOverviewFilterVO(items = marketFilters),
            scheduleEvents
        )
    }

    /**
     * Full schedule: same error and empty handling as the compact one, but every schedule item is
     * mapped in list order with date headers, and stageSubtitle becomes the stage name.
     */
    override fun mapScheduleEventsFull(
        worldCupTableInstance: FallibleInstance<WorldCupTable>,
        selectedMarketIdOpt: Optional<CompositeMarketID>,
        selectedTeamFilter: TeamsFilter,
        stageSubtitle: String?,
        clock: IClock,
    ): IViewObject {

        val (table) = when (worldCupTableInstance) {
            is FallibleInstance.Error -> {
                return ProblemStateVO(description = IStringVO.Resource(R.string.events_empty))
            }
            is FallibleInstance.Success -> worldCupTableInstance
        }
        val eventsTmp = table.scheduleItems

        if (eventsTmp.isNullOrEmpty()) {
            return WorldCupScheduleVO(WorldCupOverviewFilterVO(items = emptyList()), emptyList())
        }
        val markets = table.tournamentDiscipline?.markets.orEmpty()
        val selectedMarketIdNullable =
            selectedMarketIdOpt.toNullable() ?: markets.firstOrNull()?.compositeMarketID
        val selectedMarket =
            markets.firstOrNull { it.compositeMarketID == selectedMarketIdNullable }

        val marketFilters = if (markets.isEmpty()) {
            emptyList()
        } else {
            // Markets with hasTitle get no chip and names are not trimmed. The default selection
            // is still the first market of the unfiltered list, so it can be a market with no
            // chip.
            markets.filter {
                !it.hasTitle
            }.map { market ->
                WorldCupOverviewFilterItemVO(
                    id = market.compositeMarketID.toString(),
                    title = market.marketName.asVO(),
                    isSelected = market.compositeMarketID == selectedMarketIdNullable,
                    filterType = WorldCupOverviewFilterType.Schedule(market.compositeMarketID),
                )
            }
        }

        val teams = table.rounds.flatMap { it.teams }

        // shouldHaveDates keeps its default of true, so date group headers are built.
        val scheduleEvents = mapScheduleEvents(
            eventsTmp.map { it.event },
            selectedMarketIdNullable,
            selectedMarket?.headers,
            teams = teams,
            clock = clock,
        )
        return WorldCupScheduleVO(
            headerFilter = WorldCupOverviewFilterVO(items = marketFilters),
            items = scheduleEvents,
            stageName = stageSubtitle,
        )
    }

    /**
     * Builds the row list in event order. With dates on, a header comes before the first event and
     * wherever the day of year differs from the previous event; with dates off, 17dp dividers
     * separate rows. A 4dp divider closes the list.
     */
    private fun mapScheduleEvents(
        events: List<Event>,
        selectedMarketID: CompositeMarketID?,
        selectedMarketHeaders: List<MarketHeader>?,
        clock: IClock,
        shouldHaveDates: Boolean = true,
        teams: List<WorldCupTeam>
    ): List<IViewObject> {
        val items = mutableListOf<IViewObject>()
        // Set at the first header that moves from a day before today to today or later, and kept
        // for the rest of the loop. This allows at most one header per list to have
        // shouldBeScrolledTo.
        var shouldHaveToday = false
        events.forEachIndexed { index, event ->
            val eventTime = event.eventTime
            val startTimeLongMillis = eventTime.startTimeTimestampMillis

            // Lazy callbacks that format only when a Context resolves them. Both strings are null
            // when the event has no start time. This one joins date and time for the row; the next
            // holds only the date, for headers. Both are uppercased.
            val dateStringVO = startTimeLongMillis?.let { startTimeLongMillis ->
                IStringVO.Callback { context ->
                    context.getString(
                        R.string.line_date_time,
                        dateFormatFactory.dateWithoutYearVerbal.formatToVO(startTimeLongMillis)
                            .get(context),
                        dateFormatFactory.timeOnly.format(startTimeLongMillis),
                    )
                        .uppercase()
                }
            }
            val groupDateStringVO = startTimeLongMillis?.let { startTimeLongMillis ->
                IStringVO.Callback { context ->
                    context.getString(
                        R.string.world_cup_date,
                        dateFormatFactory.dateWithoutYearVerbal.formatToVO(startTimeLongMillis)
                            .get(context),
                    )
                        .uppercase()
                }
            }

            // Built again for each event from the clock, so all comparisons in one call use the
            // clock's current reading.
            val todayCalendar = Calendar.getInstance().apply { timeInMillis = clock.currentTimeMillis }

            val currentCalendar = Calendar.getInstance().apply {
                // A missing start time falls to epoch 0, as in the compact selection.
                timeInMillis = startTimeLongMillis ?: 0
            }

            if (shouldHaveDates) {
                // The first event gets a header only if it has a start time. The title is the
                // "today" resource when its day of year equals today's, otherwise its date. A 17dp
                // gap follows. The first header is never marked for scrolling.
                if (index == 0) {
                    groupDateStringVO?.let {
                        val groupTitleVO = if (todayCalendar.get(Calendar.DAY_OF_YEAR) ==
                            currentCalendar.get(Calendar.DAY_OF_YEAR)
                        ) {
                            IStringVO.Resource(R.string.general_datetime_today)
                        } else {
                            groupDateStringVO
                        }

                        items += LineDateGroupVO(
                            id = "line_date_group_${startTimeLongMillis}_${event.metaInfo.tournamentID}",
                            timestamp = groupTitleVO
                        )
                        items += DividerVO.Horizontal(
                            id = "divider_table_top_${index}_${event.eventID}",
                            height = ISizeVO.Dip(17),
                        )
                    }
                } else {
                    val prevEventCalendar = Calendar.getInstance().apply {
                        timeInMillis = events[index - 1].eventTime.startTimeTimestampMillis ?: 0
                    }
                    // On a day change, an event without a start time adds nothing here, not even a
                    // divider, so it sits directly under the previous row.
                    if (prevEventCalendar.get(Calendar.DAY_OF_YEAR) != currentCalendar.get(Calendar.DAY_OF_YEAR)) {
                        if (groupDateStringVO != null) {
                            items += DividerVO.Horizontal(
                                id = "divider_table_top_${index}_${event.eventID}",
                                height = ISizeVO.Dip(12),
                            )
                            // True at the first boundary where the previous event's day is before
                            // today and this one's is today or later. Example: today is day 150
                            // and events fall on days 148, 149, 152 and 153. The header for 152 is
                            // marked because 149 < 150 and 152 >= 150; the 153 header is not,
                            // since shouldHaveToday is already set.
                            val isToday = !shouldHaveToday &&
                                    prevEventCalendar.get(Calendar.DAY_OF_YEAR) < todayCalendar.get(Calendar.DAY_OF_YEAR) &&
                                    currentCalendar.get(Calendar.DAY_OF_YEAR) >= todayCalendar.get(Calendar.DAY_OF_YEAR)
                            if (isToday) {
                                shouldHaveToday = true
                            }

                            val groupTitleVO = if (todayCalendar.get(Calendar.DAY_OF_YEAR) ==
                                currentCalendar.get(Calendar.DAY_OF_YEAR)
                            ) {
                                IStringVO.Resource(R.string.general_datetime_today)
                            } else {
                                groupDateStringVO
                            }
                            items += LineDateGroupVO(
                                id = "line_date_group_${startTimeLongMillis}_${event.metaInfo.tournamentID}",
                                timestamp = groupTitleVO,
                                shouldBeScrolledTo = isToday,
                            )
                            items += DividerVO.Horizontal(
                                id = "divider_table_top_${index}_${event.eventID}",
                                height = ISizeVO.Dip(17),
                            )
                        }
                    } else {
                        // Events on the same day as the previous one are separated by a 24dp gap
                        // instead of a header.
                        items += DividerVO.Horizontal(
                            id = "divider_table_top_${index}_${event.eventID}",
                            height = ISizeVO.Dip(24),
                        )
                    }
                }
            } else if (index != 0) {
                items += DividerVO.Horizontal(
                    id = "divider_table_top_${index}_${event.eventID}",
                    height = ISizeVO.Dip(17),
                )
            }

            val scores = event.eventScores
            // The extra event score takes precedence over the main time score whenever both exist.
            val currentScore = scores?.extraEventScore ?: scores?.mainTimeScore

            // The higher currScore marks the winner. Equal scores count as a Draw only when the
            // event is Finished, so a level match in progress has no winner state. Missing scores
            // also give null.
            val winnerState = when {
                currentScore == null -> null
                currentScore.team1Score.currScore > currentScore.team2Score.currScore -> EventWhoWinnerState.Team1
                currentScore.team1Score.currScore < currentScore.team2Score.currScore -> EventWhoWinnerState.Team2
                currentScore.team1Score.currScore == currentScore.team2Score.currScore -> {
                    if (eventTime is EventTime.Finished) EventWhoWinnerState.Draw else null
                }
                else -> null
            }

            // Non-null only for live events with both main time scores; see mapScheduleScore.
            val score = mapScheduleScore(event = event)

            // Only FullTeamEvent rows get a flag pair, found by team id. A missing team or flag
            // gives null, which mapTeamLogo replaces with the placeholder image.
            val teams = if (event.eventType is EventType.FullTeamEvent) {
                event.eventType.let { eventType ->
                    val teamImage1 = teams.firstOrNull { it.teamId == eventType.team1Id }?.countryFlag
                    val teamImage2 = teams.firstOrNull { it.teamId == eventType.team2Id }?.countryFlag
                    teamImage1 to teamImage2
                }
            } else null

            // Match centre and video icons need a live event that is neither NotStarted nor
            // Finished. Paused means live with a timer in PAUSE direction. The score comment is
            // hidden for discipline 1 while live.
            items += LineTableEventVO(
                id = "table_event_${event.eventID}_${event.rootEventID}",
                disciplineId = event.metaInfo.disciplineID,
                tournamentID = event.metaInfo.tournamentID,
                eventId = event.eventID,
                teamNames = sportCommonMapper.mapTeamNames(event.eventType),
                eventScore = score,
                eventTime = mapScheduleEventTime(
                    eventTime = eventTime,
                    isLiveEvent = event.isLive(),
                    dateStartIsToday = dateStringVO,
                    clock = clock,
                ),
                namePrefix = event.eventType.namePrefix,
                isBlocked = event.isBlocked,
                isMatchCenterExist = event.isLive()
                        && event.translationInfo.hasMatchCenterStream
                        && (eventTime !is EventTime.NotStarted && eventTime !is EventTime.Finished),
                isTranslationExist = event.isLive()
                        && event.translationInfo.hasVideoStream
                        && (eventTime !is EventTime.NotStarted && eventTime !is EventTime.Finished),
                isAudioTranslationExist = event.translationInfo.hasAudioStream,
                hasStatistics = appFeatures.eventStatistics.isEnabled &&
                        event.hasStatistics,
                isMatchOfTheDay = event.isMatchOfTheDay && !event.isLive(),
                serving = when (val eventType = event.eventType) {
                    is EventType.FullTeamEvent ->  eventType.servingTeam
                    is EventType.SingleTeamEvent -> null
                },
                isExpandable = false,
                isExpanded = false,
                isClickable = !event.noEventView,
                isSubscribed = event.isInFavorite,
                isPaused = event.isLive() &&
                        eventTime is EventTime.Live.WithTimer &&
                        eventTime.timerDirection == TimerDirection.PAUSE,
                quoteState = quoteStateMapper.mapQuoteState(
                    marketHeaders = selectedMarketHeaders.orEmpty(),
                    quotes = selectedMarketID
                        ?.marketIds
                        ?.firstNotNullOfOrNull {
                            // The first market id of the selected composite market that the event
                            // has an entry for is used. Use its first quote group with quotes,
                            // capped at 3.
                            event.quotesByMarketID[it]
                        }
                        ?.firstOrNull { !it.quotes.isNullOrEmpty() }
                        ?.quotes
                        ?.take(3)
                        .orEmpty()
                        .ifEmpty {
                            // Used only when the selected market gave no quotes. It finds the
                            // sub-event whose eventKind equals the extra event's id as text. Then
                            // it takes the first market id with an entry there and the first group
                            // with quotes, capped at three.
                            val extraId = event.extraEvent?.id?.toString()
                            val extraEventID = event.subEvents.find { it.eventKind == extraId }
                            selectedMarketID?.marketIds?.asSequence()
                                ?.mapNotNull { extraEventID?.quotesByMarketID?.get(it) }
                                ?.firstOrNull()
                                ?.find { !it.quotes.isNullOrEmpty() }
                                ?.quotes
                                ?.take(3)
                                .orEmpty()
                        },
                    hasSpecialMarkets = false,
                    hasAnyQuote = event.hasAnyQuote,
                    isNotMatch = event.eventType.isNotMatch,
                    allQuotesCount = event.allQuotesCount,
                    isQuotesCountWidgetNeeded = false,
                    isEventBlocked = event.isBlocked,
                    isEventFinished = eventTime is EventTime.Finished,
                    isEventFinishedByPenalty = scores?.extraEventScore != null && eventTime is EventTime.Finished,
                    evenQuoteStyleRes = null,
                    oddQuoteStyleRes = null,
                ),
                isMeldalorOvertime = scores?.scoresTitle?.isMeldalorOvertime == true,
                extraEventTitle = scores?.scoresTitle?.title,
                eventPenaltyVO = sportCommonMapper.mapEventPenalty(event),
                eventScoreChangeVO = sportCommonMapper.mapEventScoreChange(event, score),
                scoreComment = scores
                    ?.scoreComment
                    ?.takeIf { !(event.metaInfo.disciplineID == 1 && event.isLive()) }.orEmpty(),
                extraEventComment = sportCommonMapper.mapExtraEventComment(event),
                previousMatchScoreComment = scores?.previousMatchScoreComment.orEmpty(),
                additionalInfoComment = event.comment.orEmpty(),
                extraTime = (eventTime as? EventTime.Live)?.extraTime,
                timeout = (eventTime as? EventTime.Live)?.timeout,
                period = event.eventType.periodComment,

                lineType = event.lineType,
                team1logo = teams?.let { it.first.mapTeamLogo() },
                team2logo = teams?.let { it.second.mapTeamLogo() },
                whoWinnerState = winnerState,
            )
            // Only the last row is followed by the closing 4dp divider; its id uses a different
            // prefix from the gaps between rows.
            if (index == events.lastIndex) {
                items += DividerVO.Horizontal(
                    id = "divider_table_last_${event.eventID}_${index}",
                    height = ISizeVO.Dip(4),
                )
            }
        }
        return items
    }

    /**
     * The flag's suggested URL loads with a tinted football placeholder. A null flag or null URL
     * gives that same tinted drawable as the final image.
     */
    private fun CountryFlag?.mapTeamLogo(): IImageVO {
        val teamFlag = this?.logoSuggestedUrl?.let { url ->
            IImageVO.Url(
                url,
                null,
                placeholder = IImageVO.Resource(
                    R.drawable.ic_sport_football_id1_s124,
                    IColorVO.Attribute(R.attr.color_sport_tablo_football)
                ),
            )
        }

        return teamFlag
            ?: IImageVO.Resource(
                R.drawable.ic_sport_football_id1_s124,
                IColorVO.Attribute(R.attr.color_sport_tablo_football)
            )
    }

    /**
     * Scores are built only for live events that have both main time scores and are not flagged
     * isScoreNotRequired. Discipline 1 events that are NotStarted are also skipped. Red cards are
     * summed over main and extra scores, counting a missing count as 0.
     */
    private fun mapScheduleScore(
        event: Event,
    ): List<EventScore>? {
        val scores = event.eventScores
        val isScoreNotRequired = scores?.isScoreNotRequired == true
        val shouldSkipTabloScores =
            isScoreNotRequired || (event.metaInfo.disciplineID == 1 && event.eventTime is EventTime.NotStarted)
        val team1Score = scores?.mainTimeScore?.team1Score
        val team2Score = scores?.mainTimeScore?.team2Score
        val extraTeam1Score = scores?.extraEventScore?.team1Score
        val extraTeam2Score = scores?.extraEventScore?.team2Score

        val team1RC = scores?.mainTimeScore?.team1RedCardCount ?: 0
        val team2RC = scores?.mainTimeScore?.team2RedCardCount ?: 0
        val extraTeam1RC = scores?.extraEventScore?.team1RedCardCount ?: 0
        val extraTeam2RC = scores?.extraEventScore?.team2RedCardCount ?: 0

        // Example: main 1:1 with red cards 1:0 and extra 4:3 with red cards 0:1. If Finished, the
        // list is [1:1 with cards 1:1, then the extra score as given]. In progress it is a single
        // 4:3 with cards 1:1.
        return if (!shouldSkipTabloScores && event.isLive() && team1Score != null && team2Score != null) {
            if (event.eventTime is EventTime.Finished) {
                // listOfNotNull drops the second entry when there is no extra score, leaving just
                // the main score.
                listOfNotNull(
                    EventScore(
                        team1Score = team1Score,
                        team2Score = team2Score,
                        team1RedCardCount = team1RC + extraTeam1RC,
                        team2RedCardCount = team2RC + extraTeam2RC,
                        title = null,
                    ),
                    scores?.extraEventScore
                )
            } else {
                listOf(
                    EventScore(
                        team1Score = extraTeam1Score ?: team1Score,
                        team2Score = extraTeam2Score ?: team2Score,
                        team1RedCardCount = team1RC + extraTeam1RC,
                        team2RedCardCount = team2RC + extraTeam2RC,
                        title = null,
                    )
                )
            }
        } else {
            null
        }
    }

    /**
     * Events that are not live always give Upcoming with the date-and-time callback, whatever
     * their EventTime. A blank plain string is used when there is no start time. Live events are
     * mapped by their EventTime subtype.
     */
    private fun mapScheduleEventTime(
        eventTime: EventTime,
        isLiveEvent: Boolean,
        dateStartIsToday: IStringVO?,
        clock: IClock,
    ): EventTimeState {
        return if (!isLiveEvent) {
            EventTimeState.Upcoming(startDate = dateStartIsToday ?: IStringVO.Plain(""))
        } else {
            // The live timer is stamped with the clock's current time next to the server timer
            // timestamp. A timeout counts only when its value is not null.
            when (eventTime) {
                is EventTime.Live.WithTimer -> EventTimeState.Live(
                    timer = LiveTimer(
                        timerMillis = eventTime.timerMillis,
                        timerDirection = eventTime.timerDirection.value,
                        timestamp = eventTime.timerTimestampMillis,
                        currentTimestamp = clock.currentTimeMillis,
                    ),
                    extraTime = eventTime.extraTime,
                    isTimeout = eventTime.timeout != null,
                )
                is EventTime.Live.WithoutTimer -> EventTimeState.Empty
                is EventTime.Upcoming -> {
                    // A live event in the Upcoming state uses the verbal date-time format. Without
                    // a start time it shows the Empty state instead of a blank date.
                    val date = eventTime.startTimeTimestampMillis
                        ?.let { dateFormatFactory.dateTimeWithoutYearVerbal.formatToVO(it) }

                    if (date == null) {
                        EventTimeState.Empty
                    } else {
                        EventTimeState.Upcoming(startDate = date)
                    }
                }
                is EventTime.Finished -> {
                    EventTimeState.Finished(IStringVO.Resource(R.string.event_finished))
                }
                is EventTime.Empty -> EventTimeState.Empty
                is EventTime.NotStarted -> EventTimeState.NotStarted(comment = eventTime.comment.asVO())
            }
        }
    }
}
