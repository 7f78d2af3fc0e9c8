/*
 * Turns lists of TopEvent records into sorted Discipline → Tournament → Event trees and then into
 * the screen's Section list. Both public entry points sort and group the incoming events, then
 * pass them through mapTournament, which builds each Event with the private mapEvents, mapQuotes
 * and mapScores. The previous snapshot is indexed by event ID so quote values and scores can be
 * compared against the last values shown. Quotes come out with all coupon and selection flags
 * false; updateQuotesState fills them in afterwards from a separate quote-state map.
 * mapSmartFilters and mapSections then combine the mapped disciplines and filters into the final
 * section order.
 */
package com.meldalor.top.commons.domain.mapper

import com.meldalor.core.api.domain.CompositeQuoteID
import com.meldalor.core.api.domain.QuoteValues
import com.meldalor.core.api.domain.quote.QuoteState
import com.meldalor.core.api.ui.Change
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.sportbook.api.event.CompositeMarket
import com.meldalor.core.sportbook.api.event.CompositeMarketID
import com.meldalor.core.sportbook.api.event.Discipline
import com.meldalor.core.sportbook.api.event.Event
import com.meldalor.core.sportbook.api.event.EventCommentExtractor
import com.meldalor.core.sportbook.api.event.EventCommentType
import com.meldalor.core.sportbook.api.event.EventMetaInfo
import com.meldalor.core.sportbook.api.event.EventQuote
import com.meldalor.core.sportbook.api.event.EventScore
import com.meldalor.core.sportbook.api.event.EventScores
import com.meldalor.core.sportbook.api.event.EventTime
import com.meldalor.core.sportbook.api.event.EventType
import com.meldalor.core.sportbook.api.event.ExtraEventCommentExtractor
import com.meldalor.core.sportbook.api.event.QuoteData
import com.meldalor.core.sportbook.api.event.ScoreChange
import com.meldalor.core.sportbook.api.event.ScoresTitle
import com.meldalor.core.sportbook.api.event.Section
import com.meldalor.core.sportbook.api.event.SmartFilter
import com.meldalor.core.sportbook.api.event.Tournament
import com.meldalor.core.sportbook.api.event.TranslationInfo
import com.meldalor.core.sportbook.api.penalty.state.EventPenaltyState
import com.meldalor.core.sportbook.commons.ui.mapper.PenaltyMapper
import com.meldalor.top.commons.domain.models.TopEvent
import com.meldalor.top.commons.domain.models.TopSmartFilter
import javax.inject.Inject

/**
 * Holds no state of its own; the injected IAppFeatures is read for supertopSortOrder, which picks
 * the tournament grouping mode, and for shootoutsSettings, which decides when penalty state is
 * built.
 */
class TopUCMapper @Inject constructor(
    private val appFeature: IAppFeatures
) : ITopUCMapper {

    /**
     * Builds one Discipline per (disciplineID, disciplineName) pair from newEvents only;
     * prevEvents is used just to look up the previous version of each event for change markers. An
     * event missing from prevEvents is mapped as if nothing changed.
     */
    override fun mapEvents(
        prevEvents: List<TopEvent>,
        newEvents: List<TopEvent>
    ): List<Discipline> {
        // associateBy keeps the last event seen for each discipline ID, so that event's
        // disciplineSortOrder decides the discipline's final position.
        val disciplineSortOrders = newEvents.associateBy { it.disciplineID }.mapValues { it.value.disciplineSortOrder }

        // The key includes the name, so one ID appearing with two different names yields two
        // Discipline entries. Groups keep first-appearance order until the final sort at the end
        // of this function.
        return newEvents.groupBy { it.disciplineID to it.disciplineName }.map { entry: Map.Entry<Pair<Int, String>, List<TopEvent>> ->
            val (disciplineId, disciplineName) = entry.key
            val events = entry.value

            // Per tournament: the highest event priority and one sortOrder string, used to rank
            // whole tournaments before ranking events inside them.
            val sortedTournaments: Map<Int, SortPriority> =
                entry.value.groupBy { it.tournamentID }.mapValues {
                    // Groups produced by groupBy are never empty, so the null fallback to 0 below
                    // only guards the type.
                    val priorityValue = it.value.maxByOrNull { it.priority }?.priority

                    // Takes the sortOrder of the last event of the tournament in input order, not
                    // the smallest one; a null sortOrder becomes an empty string.
                    val sortOrder = it.value.lastOrNull()?.sortOrder.orEmpty()

                    SortPriority(
                        priority = priorityValue ?: 0,
                        sortOrder = sortOrder
                    )
                }

            // Order: tournament priority descending, tournament sortOrder ascending, tournament ID
            // to keep ties from interleaving, then event priority descending and event sortOrder
            // ascending. For example, tournament A with max priority 5 comes before tournament B
            // with max priority 3, whatever their event sortOrders are.
            val sortedEvents = events.sortedWith(
                compareBy(
                    { -(sortedTournaments[it.tournamentID]?.priority ?: 0) },
                    { sortedTournaments[it.tournamentID]?.sortOrder },
                    { it.tournamentID },
                    { -it.priority },
                    { it.sortOrder }
                )
            )

            // Duplicate event IDs in prevEvents keep the last one.
            val prevEventsByEventId = prevEvents.associateBy { it.eventID }

            // mapTournament may group consecutive events only, so tournaments are re-sorted here;
            // sortedWith is stable, so tournaments with equal priority and sortOrder keep the
            // order mapTournament gave them.
            val tournaments = mapTournament(sortedEvents, prevEventsByEventId)
                .sortedWith(
                    compareBy {
                        TournamentSortOrder(
                            sortedTournaments[it.tournamentID]?.priority ?: 0,
                            sortedTournaments[it.tournamentID]?.sortOrder ?: ""
                        )
                    }
                )

            // Markets are taken from the unsorted events of this discipline, deduplicated and
            // ordered by market ID in mapMarkets.
            Discipline(
                disciplineID = disciplineId,
                disciplineName = disciplineName,
                markets = mapMarkets(events),
                tournaments = tournaments,
                availableTranslations = null,
                availableStatistics = emptyList(),
                millisUntilFirstEvent = null,
                isLoaded = true,
            )
        }.sortedWith(compareBy { disciplineSortOrders[it.disciplineID] })
    }

    /**
     * Unlike mapEvents, this builds one flat, globally sorted event list first, then cuts it into
     * disciplines by runs of consecutive tournaments. A discipline whose tournaments are not
     * adjacent after sorting appears as more than one Discipline entry.
     */
    override fun mapSuperTopEvents(
        prevEvents: List<TopEvent>,
        newEvents: List<TopEvent>
    ): List<Discipline> {
        // Filter events with priority greater than or equal to 4
        val superTopPriorityEvents = newEvents.filter { it.priority >= 4 }

        // Group events by tournament ID
        val eventsGroupedByTournamentID: Map<Int, List<TopEvent>> = superTopPriorityEvents.groupBy { it.tournamentID }

        // Map tournament IDs to discipline IDs
        val tournamentToDisciplineId: Map<Int, Int?> = eventsGroupedByTournamentID.mapValues { it.value.firstOrNull()?.disciplineID }

        // Sort priority of each tournament
        val sortedTournaments: Map<Int, SortPriority> = eventsGroupedByTournamentID.mapValues { entry ->
            val events = entry.value
            // Groups from groupBy are non-empty, so maxByOrNull only returns null by type.
            val priorityValue = events.maxByOrNull { it.priority }?.priority
            // Here the smallest sortOrder of the tournament's events is used, compared as strings,
            // so "10" sorts before "9".
            val sortOrder = events.sortedBy { it.sortOrder }
                .firstOrNull()?.sortOrder.orEmpty()

            // A missing priority becomes 0, which ranks the tournament last among those with
            // positive priority.
            SortPriority(priority = priorityValue ?: 0, sortOrder = sortOrder)
        }

        // Discipline keys come first, so events of one discipline stay together as long as they
        // share disciplineSortOrder; within a discipline the ranking matches mapEvents except that
        // tournament ID is not used as a tie-breaker.
        val sortedSuperTopEvents = superTopPriorityEvents.sortedWith(
            compareBy(
                { it.disciplineSortOrder },
                { it.disciplineID },
                { -(sortedTournaments[it.tournamentID]?.priority ?: 0) },
                { sortedTournaments[it.tournamentID]?.sortOrder },
                { -it.priority },
                { it.sortOrder }
            )
        )

        // Duplicate IDs keep the last previous event.
        val prevEventsByEventId = prevEvents.associateBy { it.eventID }

        // Map tournaments based on sorted events
        val tournaments = mapTournament(sortedSuperTopEvents, prevEventsByEventId)

        // Group consecutive tournaments by discipline ID
        val tournamentsGroupedByDisciplineId: List<List<Tournament>> =
            tournaments.fold(mutableListOf<MutableList<Tournament>>()) { acc, tournament ->
                val previousTournament = tournamentToDisciplineId[tournament.tournamentID]

                // Compares the discipline of this tournament with the discipline of the first
                // tournament in the current run. For the first tournament the accumulator is
                // empty, the lookup gets a null key and returns null, and a discipline ID is never
                // null here, so a new run always starts.
                if (previousTournament != tournamentToDisciplineId[acc.lastOrNull()?.firstOrNull()?.tournamentID]) {
                    // A discipline change starts a new run; example disciplines 1,1,2,1 give runs
                    // [1,1], [2], [1].
                    acc.add(mutableListOf(tournament))
                } else {
                    // Same discipline as the current run, so the tournament is appended to it.
                    acc.last().add(tournament)
                }
                // The same mutable accumulator is returned on every step; fold never copies it.
                acc
            }

        // Map tournaments to disciplines
        return tournamentsGroupedByDisciplineId.map { disTournaments ->
            val disciplineEvents =
                disTournaments.map { tournament -> tournament.events }
                    .flatten()
                    .map { it.eventID }

            // Rebuilds the discipline's events from sortedSuperTopEvents so markets and the
            // discipline name come from the source TopEvent records. contains on a list is linear,
            // so this costs events × discipline events.
            val disciplineEventsFromStartList = sortedSuperTopEvents.filter {
                disciplineEvents.contains(it.eventID)
            }

            // first() cannot fail: each run holds at least one tournament and each tournament
            // built by mapTournament holds at least one event.
            Discipline(
                disciplineID = disciplineEventsFromStartList.first().disciplineID,
                disciplineName = disciplineEventsFromStartList.first().disciplineName,
                markets = mapMarkets(disciplineEventsFromStartList),
                tournaments = disTournaments,
                availableTranslations = null,
                availableStatistics = emptyList(),
                millisUntilFirstEvent = null,
                isLoaded = true
            )
        }
    }

    /**
     * Ranking key for a tournament: priority is compared numerically, sortOrder as a plain string.
     */
    private data class SortPriority(
        val priority: Int,
        val sortOrder: String
    )

    /**
     * Rebuilds the whole tree with copies, changing only the six coupon and selection flags of
     * each quote; markets, scores and times are copied unchanged. Every quote scans the full
     * quotesState map, so cost grows with quotes × states.
     */
    override fun updateQuotesState(
        disciplines: List<Discipline>,
        quotesState: Map<CompositeQuoteID, QuoteState>
    ): List<Discipline> {
        /**
         * When the quote belongs to a sub-event, its exact state is looked up with the sub-event
         * ID; otherwise the main event ID is used.
         */
        return disciplines.map { discipline ->
            discipline.copy(tournaments = discipline.tournaments.map { tournament ->
                tournament.copy(events = tournament.events.map { event ->
                    event.copy(quotesByMarketID = event.quotesByMarketID.mapValues { marketQuotes ->
                        marketQuotes.value.map { quoteData ->
                            quoteData.copy(quotes = quoteData.quotes.map { quote ->
                                val state = quotesState[quote.compositeQuoteID(quote.subEventID ?: quote.eventID)]

                                // Derived from every state whose eventId or parentEventID equals
                                // the quote's event, not only the exact entry found above.
                                var isChanged = false
                                var isComboSelected = false
                                var isComboFactor = false
                                var matchedStates = 0

                                // If no state matches, all three flags stay false.
                                quotesState.forEach { (key, value) ->
                                    if (key.eventId == quote.eventID || key.parentEventID == quote.eventID) {
                                        // A quote stays changed only while every matching state reports a change
                                        if (matchedStates == 0 || isChanged) {
                                            // True only when the state's independent bundle for
                                            // this event kind lists the quote ID and its stored
                                            // parameters differ from the quote's current param,
                                            // low and high values. With matching states reporting
                                            // true, false, true the result ends false, because
                                            // after the first false it is not evaluated again.
                                            isChanged = value.independentQuoteBundles[quote.eventKindID]?.quoteIDs?.contains(quote.quoteID) == true &&
                                                    value.independentQuoteBundles[quote.eventKindID]?.isSameParams(value.values, QuoteValues(quote.paramValue, quote.lowParamValue, quote.highParamValue)) != true
                                        }
                                        // Once any matching state marks the quote as a combo
                                        // selection, later states cannot clear it.
                                        if (!isComboSelected) {
                                            isComboSelected = value.comboQuoteIDs[quote.eventKindID]?.contains(quote.quoteID) ?: false
                                        }

                                        // Same rule as isComboSelected: any single match is enough
                                        // and stays.
                                        if (!isComboFactor) {
                                            // ?: binds tighter than == and &&, so each side
                                            // compares the factor's event ID with subEventID, or
                                            // with eventID when subEventID is null, and then the
                                            // quote ID.
                                            isComboFactor = (value.comboParts?.factor1?.eventID == quote.subEventID ?: quote.eventID && value.comboParts?.factor1?.quoteID == quote.quoteID)
                                                    || (value.comboParts?.factor2?.eventID == quote.subEventID ?: quote.eventID && value.comboParts?.factor2?.quoteID == quote.quoteID)
                                        }
                                        // Counts matches only so that the first match always
                                        // computes isChanged.
                                        matchedStates++
                                    }
                                }

                                // Coupon, selection and fast-bet flags come only from the exact
                                // state; a missing entry sets them to false.
                                quote.copy(
                                    isInCoupon = state?.isInCart ?: false,
                                    isSelected = state?.isSelected ?: false,
                                    isIndependent = isChanged,
                                    isCombo = isComboSelected,
                                    isComboPart = isComboFactor,
                                    isFastBetEnabled = state?.isFastBetEnabled ?: false
                                )
                            }
                            )
                        }
                    }
                    )
                }
                )
            }
            )
        }
    }

    /**
     * Every filter is kept, but only the one whose id equals smartFilterID carries disciplines;
     * with a null smartFilterID all of them get empty lists.
     */
    override fun mapSmartFilters(
        smartFilters: List<TopSmartFilter>,
        smartFilterID: Int?,
        smartFilterEvents: List<Discipline>
    ): List<SmartFilter> {
        return smartFilters.map {
            SmartFilter(
                id = it.id,
                name = it.title,
                backgroundColor = it.backgroundColor,
                disciplines = if (smartFilterID != null && it.id == smartFilterID) smartFilterEvents else emptyList()
            )
        }
    }

    /**
     * Section order: the super-top section, then the smart filter section, then one section per
     * discipline. The first two are left out when their lists are empty.
     */
    override fun mapSections(
        superTopDisciplines: List<Discipline>,
        disciplines: List<Discipline>,
        smartFilters: List<SmartFilter>,
        favoriteDisciplineIds: Set<Int>
    ): List<Section> {
        // listOfNotNull drops the null produced by takeIf for an empty list, so no empty header
        // section is created.
        return listOfNotNull(
            superTopDisciplines.takeIf { it.isNotEmpty() }?.let { Section.SuperTopSection(it) },
            smartFilters.takeIf { it.isNotEmpty() }?.let { Section.SmartFilterSection(it) }
        ) +
            disciplines.sortedWith(compareBy { it.disciplineID !in favoriteDisciplineIds })
                .map { Section.DisciplineSection(it) }
    }

    /**
     * Keeps the first market seen for each ID, orders the markets by ID and wraps each in a
     * composite ID holding only that ID. The names are trimmed, and isCombo is always false here.
     */
    private fun mapMarkets(events: List<TopEvent>) =
        events.flatMap { it.markets }
            .distinctBy { it.id }
            .sortedBy { it.id }
            .map { market ->
                CompositeMarket(
                    compositeMarketID = CompositeMarketID(setOf(market.id)),
                    marketName = market.name.trim(),
                    headers = market.marketHeaders,
                    isCombo = false
                )
            }

    /**
     * Cuts an already sorted event list into tournaments. In PRIORITY mode a tournament whose
     * events are not adjacent becomes several Tournament entries, preserving the event order. In
     * any other mode all events of a tournament ID are merged, in order of first appearance.
     */
    private fun mapTournament(
        events: List<TopEvent>,
        prevEventsByEventID: Map<Int, TopEvent>
    ): List<Tournament> {
        // The mode comes from app features at every call, so changing it affects the next mapping.
        return when (appFeature.supertopSortOrder) {
            // Consecutive events of the same tournament form one group
            IAppFeatures.SupertopSortOrder.PRIORITY -> events
                .fold(mutableListOf<MutableList<TopEvent>>()) { acc, topEvent ->
                    val previousEvent =
                        acc.lastOrNull()
                            ?.lastOrNull()

                    // Compares both ID and name, so the same ID under a different name also starts
                    // a new group; for the first event previousEvent is null and a group always
                    // starts.
                    if (topEvent.tournamentID to topEvent.tournamentName != previousEvent?.let { it.tournamentID to it.tournamentName }) {
                        acc.add(mutableListOf(topEvent))
                    } else {
                        // Same tournament as the previous event, so it is appended to the current
                        // group.
                        acc.last().add(topEvent)
                    }

                    acc
                }

            else -> events
                .groupBy { it.tournamentID }
                .values
                .toList()
        }
            .mapNotNull { eventsByTournamentID ->
                if (eventsByTournamentID.isEmpty()) return@mapNotNull null

                // Name and ID come from the group's first event. rootEventsCount is the number of
                // events in the group, and the unnamed arguments are filled with empty or null
                // values.
                Tournament(
                    tournamentID = eventsByTournamentID.first().tournamentID,
                    tournamentName = eventsByTournamentID.first().tournamentName,
                    events = mapEvents(eventsByTournamentID, prevEventsByEventID),
                    null,
                    emptyList(),
                    null,
                    emptyList(),
                    null,
                    0L,
                    rootEventsCount = eventsByTournamentID.size,
                    null
                )
            }
    }

    /**
     * Maps each TopEvent to an Event: it derives the display name, picks the team layout and time
     * state, and adds scores and quotes compared with the previous version of the same event ID.
     */
    private fun mapEvents(
        newEvents: List<TopEvent>,
        prevEventsByEventId: Map<Int, TopEvent>
    ): List<Event> {
        return newEvents.map { event: TopEvent ->
            val prevEvent: TopEvent? = prevEventsByEventId[event.eventID]
            // One parser over the general comment serves the period, time, red card, score and
            // remaining comment fields below.
            val commentExtractor = EventCommentExtractor(event.generalComment)
            // For non-match events with a blank name, a name is built from both team names.
            // Example: teams "A" and "B" give "A B". If either team name is blank, the blank name
            // is kept.
            val eventNameOriginal: String =
                if (
                    event.isNotMatch && event.eventName.isBlank()
                ) {
                    when {
                        !event.team1Name.isNullOrBlank() && !event.team2Name.isNullOrBlank() -> {
                            "${event.team1Name} ${event.team2Name}"
                        }
                        else -> {
                            event.eventName
                        }
                    }
                } else {
                    event.eventName
                }

            // Splits off the optional prefix. Example: name "Cup Final", prefix "Cup" → name
            // "Final", prefix "Cup". replace removes every occurrence of the prefix, not only a
            // leading one.
            val (eventName, eventNamePrefix) = event.namePrefix?.let { prefix ->
                if (eventNameOriginal == prefix) {
                    // A name that is nothing but the prefix is kept whole so the shown name never
                    // becomes empty.
                    eventNameOriginal to null
                } else {
                    eventNameOriginal.replace(prefix, "").trim() to prefix
                }
            } ?: (eventNameOriginal to null)

            // An ID of 0 counts as no team for choosing the event layout.
            val team1Id = event.team1Id.takeIf { it != 0 }
            val team1Name = event.team1Name
            // team2Id is nullable itself, so both null and 0 count as no second team.
            val team2Id = event.team2Id?.takeIf { it != 0 }
            val team2Name = event.team2Name

            // The two-team layout needs both nonzero IDs, both names, and a real match; anything
            // else falls back to the single-team layout.
            val eventType = if (team1Id != null
                && team1Name != null
                && team2Id != null
                && team2Name != null
                && !event.isNotMatch
            ) {
                EventType.FullTeamEvent(
                    team1Id = team1Id,
                    team2Id = team2Id,
                    team1Name = team1Name,
                    team2Name = team2Name,
                    team1Logo = null,
                    team2Logo = null,
                    team1UseRegionFlag = null,
                    team2UseRegionFlag = null,
                    team1CountryFlag = null,
                    team2CountryFlag = null,
                    servingTeam = event.servingTeam,
                    eventName = eventName,
                    namePrefix = eventNamePrefix,
                    isNotMatch = event.isNotMatch,
                    periodComment = commentExtractor.getPeriodComment()
                )
            } else {
                // Receives the raw team1Id, so 0 can reach this layout.
                EventType.SingleTeamEvent(
                    teamID = event.team1Id,
                    teamLogo = null,
                    teamCountryFlag = null,
                    teamUseRegionFlag = null,
                    teamRegionId = null,
                    eventName = eventName,
                    namePrefix = eventNamePrefix,
                    isNotMatch = event.isNotMatch,
                    periodComment = commentExtractor.getPeriodComment()
                )
            }

            val eventNotStarted = commentExtractor.getEventNotStarted()

            // Branch order matters: an active penalty extra event hides the time, and a
            // not-started comment wins over both the finished and live flags.
            val eventTime = when {
                event.currentExtraEvent?.isPenalty == true ->
                    EventTime.Empty

                eventNotStarted != null ->
                    EventTime.NotStarted(
                        comment = eventNotStarted,
                        startTimeTimestampMillis = event.startTimeTimestampMillis
                    )

                // Finished is decided from the comment alone, even if isLive is still set.
                commentExtractor.isEventFinished() ->
                    EventTime.Finished(
                        startTimeTimestampMillis = event.startTimeTimestampMillis
                    )

                event.isLive -> {
                    val timerValue = event.timerMillis
                    val timerDirection = event.timerDirection
                    // The timer is used only when both the value and the direction are present.
                    if (timerValue != null && timerDirection != null) {
                        EventTime.Live.WithTimer(
                            timerMillis = timerValue,
                            timerDirection = timerDirection,
                            timerTimestampMillis = event.timerTimestampMillis,
                            startTimeTimestampMillis = event.startTimeTimestampMillis,
                            extraTime = commentExtractor.getExtraTime(),
                            timeout = commentExtractor.getTimeout()
                        )
                    } else {
                        // Without a timer, a live event with no start time shows no time at all.
                        event.startTimeTimestampMillis?.let { date ->
                            EventTime.Live.WithoutTimer(
                                startTimeTimestampMillis = date,
                                extraTime = commentExtractor.getExtraTime(),
                                timeout = commentExtractor.getTimeout()
                            )
                        } ?: EventTime.Empty
                    }
                }

                // Upcoming needs a start time; otherwise the event falls to Empty.
                event.isUpcoming && event.startTimeTimestampMillis != null ->
                    EventTime.Upcoming(
                        startTimeTimestampMillis = event.startTimeTimestampMillis
                    )

                else -> EventTime.Empty
            }

            // The top feed has no sub-events, so the root ID equals the event ID. The comment
            // keeps only the parts not already shown in other fields such as time, scores and red
            // cards.
            Event(
                eventID = event.eventID,
                rootEventID = event.eventID,
                eventKindID = event.eventKindID,
                specialGroupName = null,
                metaInfo = EventMetaInfo(
                    disciplineID = event.disciplineID,
                    disciplineName = event.disciplineName,
                    tournamentID = event.tournamentID,
                    tournamentName = event.tournamentName
                ),
                eventType = eventType,
                eventTime = eventTime,
                eventScores = mapScores(event, prevEvent, commentExtractor),
                subEvents = emptyList(),
                lineType = event.lineType,
                quotesByMarketID = mapQuotes(prevEvent = prevEvent, newEvent = event),
                allQuotesCount = event.allQuotesCount,
                comment = commentExtractor.getCommentWithout(
                    listOf(
                        EventCommentType.PERIOD,
                        EventCommentType.EXTERNAL_URL,
                        EventCommentType.OVERTIME,
                        EventCommentType.SETS,
                        EventCommentType.SCORES,
                        EventCommentType.EVENT_FINISHED,
                        EventCommentType.EVENT_NOT_STARTED,
                        EventCommentType.TIMEOUT,
                        EventCommentType.RED_CARDS,
                        EventCommentType.PREVIOUS_MATCH
                    )
                ),
                translationInfo = TranslationInfo(event.translationProviders),
                statisticsType = event.statisticsType,
                isMatchOfTheDay = event.isMatchOfTheDay,
                isBlocked = event.isBlocked,
                false,
                sortOrder = event.sortOrder,
                extraEvent = event.currentExtraEvent,
                null,
                noEventView = event.noEventView,
                cyberSportStatisticsProviderID = event.cyberSportStatisticsProviderID
            )
        }
    }

    /**
     * Builds quotes per market ID and marks value and parameter moves against the previous event.
     * If two markets share an ID, toMap keeps the last one.
     */
    private fun mapQuotes(
        prevEvent: TopEvent?,
        newEvent: TopEvent
    ): Map<Int, List<QuoteData>> {
        // The key uses the new event's ID for every quote, sub-event quotes included, so the
        // lookup below must build its key the same way. The key also contains paramValue and
        // isFlexParam, so a quote whose parameter moved finds no previous state.
        val prevQuotesState = prevEvent?.markets?.let { markets ->
            markets.flatMap { it.quotesInfo }
                .flatMap { it.quotes }
                .associateBy { q ->
                    CompositeQuoteID(
                        newEvent.eventID,
                        q.quoteID,
                        q.eventKindID,
                        q.paramValue,
                        q.isFlexParam
                    )
                }
        } ?: emptyMap()

        // Duplicate quote keys in the previous event keep the last quote.
        return newEvent.markets.map { market ->
            market.id to market.quotesInfo.map { q ->
                QuoteData(
                    marketID = market.id,
                    quoteTitle = q.title,
                    quoteTitleParametered = q.titleParametered,
                    availableMarketHeaders = market.marketHeaders,
                    quotes = q.quotes.map {
                        // Missing prevState means the quote is new or its key changed; both change
                        // markers then become Change.NONE.
                        val prevState = prevQuotesState[CompositeQuoteID(newEvent.eventID, it.quoteID, it.eventKindID, it.paramValue, it.isFlexParam)]

                        // Coupon, selection, combo and fast-bet flags start false here and are set
                        // only by updateQuotesState.
                        EventQuote(
                            quoteID = it.quoteID,
                            marketID = market.id,
                            eventID = newEvent.eventID,
                            subEventID = if (newEvent.eventID != it.eventID) it.eventID else null,
                            eventKindID = if (newEvent.eventID != it.eventID) it.eventKindID else newEvent.eventKindID,
                            value = it.value,
                            paramValue = it.paramValue,
                            paramText = it.paramText,
                            lowParamValue = it.lowParamValue,
                            highParamValue = it.highParamValue,
                            valueChange = if (prevState != null) { Change.create(prevState.value, it.value) ?: Change.NONE } else Change.NONE,
                            paramChange = if (prevState?.paramValue != null && it.paramValue != null) { (Change.create(prevState.paramValue, it.paramValue) ?: Change.NONE) } else Change.NONE,
                            hasFlexParam = it.isFlexParam,
                            isBlocked = it.isBlocked || newEvent.isBlocked,
                            isInCoupon = false,
                            isSelected = false,
                            isIndependent = false,
                            isCombo = false,
                            isComboPart = false,
                            isFastBetEnabled = false
                        )
                    }
                )
            }
        }.toMap()
    }

    /**
     * Builds the main score, the period scores, the current and previous extra event scores and
     * the penalty state, each paired with the previous event's value where one exists.
     */
    private fun mapScores(
        newEvent: TopEvent,
        prevEvent: TopEvent?,
        commentExtractor: EventCommentExtractor
    ): EventScores {
        // The main score is the first item of the first score list; later lists hold per-period
        // scores.
        val prevScore = prevEvent?.scores?.getOrNull(0)?.getOrNull(0)
        val score1 = newEvent.scores.getOrNull(0)?.getOrNull(0)
        val eventScore = if (score1 != null) {
            // Without a previous score, the old value equals the new one, so no change is shown.
            // Example: old 1, new 2 marks a change, and no old value gives 2 → 2.
            EventScore(
                team1Score = ScoreChange(prevScore?.team1Score ?: score1.team1Score, score1.team1Score, prevScore?.team1SpecialScore, score1.team1SpecialScore),
                team2Score = ScoreChange(prevScore?.team2Score ?: score1.team2Score, score1.team2Score, prevScore?.team2SpecialScore, score1.team2SpecialScore),
                team1RedCardCount = commentExtractor.getTeam1RedCardCount() ?: 0,
                team2RedCardCount = commentExtractor.getTeam2RedCardCount() ?: 0,
                title = score1.title
            )
        } else {
            null
        }

        // Each remaining score list yields its last item, paired with the last item at the same
        // position in the previous event. mapIndexedNotNull drops empty lists but keeps counting,
        // so the pairing stays aligned by list position.
        val eventScores = newEvent.scores.drop(1).mapIndexedNotNull { index, scoresOfType ->
            val scoreItem = scoresOfType.lastOrNull()
            val prevUncompletedScoreItem = prevEvent?.scores?.drop(1)?.getOrNull(index)?.lastOrNull()
            // Red cards for a period come from that item's own comment, not from the event
            // comment.
            val itemCommentExtractor = EventCommentExtractor(scoreItem?.comment)

            scoreItem?.let {
                EventScore(
                    team1Score = ScoreChange(prevUncompletedScoreItem?.team1Score ?: it.team1Score, it.team1Score, prevUncompletedScoreItem?.team1SpecialScore, it.team1SpecialScore),
                    team2Score = ScoreChange(prevUncompletedScoreItem?.team2Score ?: it.team2Score, it.team2Score, prevUncompletedScoreItem?.team2SpecialScore, it.team2SpecialScore),
                    team1RedCardCount = itemCommentExtractor.getTeam1RedCardCount() ?: 0,
                    team2RedCardCount = itemCommentExtractor.getTeam2RedCardCount() ?: 0,
                    title = it.title
                )
            }
        }

        val currentExtraEvent = newEvent.currentExtraEvent

        // Unlike the main score, a missing previous special score falls back to the current one
        // here as well.
        val currentExtraEventScore: EventScore? = currentExtraEvent?.score?.let {
            val currentExtraEventCommentExtractor = ExtraEventCommentExtractor(it.comment)
            val prevCurrentExtraEvent = prevEvent?.currentExtraEvent?.score

            EventScore(
                team1Score = ScoreChange(prevCurrentExtraEvent?.team1Score ?: it.team1Score, it.team1Score, prevCurrentExtraEvent?.team1SpecialScore ?: it.team1SpecialScore, it.team1SpecialScore),
                team2Score = ScoreChange(prevCurrentExtraEvent?.team2Score ?: it.team2Score, it.team2Score, prevCurrentExtraEvent?.team2SpecialScore ?: it.team2SpecialScore, it.team2SpecialScore),
                team1RedCardCount = currentExtraEventCommentExtractor.getTeam1RedCardCount() ?: 0,
                team2RedCardCount = currentExtraEventCommentExtractor.getTeam2RedCardCount() ?: 0,
                title = currentExtraEvent.shortName
            )
        }

        // Only the first previous extra event is shown, compared with the first one of the
        // previous snapshot.
        val previousExtraEvent = newEvent.previousExtraEvents?.firstOrNull()
        val previousExtraEventScore: EventScore? = previousExtraEvent?.score?.let {
            val previousExtraEventCommentExtractor = ExtraEventCommentExtractor(it.comment)
            val prevExtraEvent = prevEvent?.previousExtraEvents?.firstOrNull()?.score

            EventScore(
                team1Score = ScoreChange(prevExtraEvent?.team1Score ?: it.team1Score, it.team1Score, prevExtraEvent?.team1SpecialScore ?: it.team1SpecialScore, it.team1SpecialScore),
                team2Score = ScoreChange(prevExtraEvent?.team2Score ?: it.team2Score, it.team2Score, prevExtraEvent?.team2SpecialScore ?: it.team2SpecialScore, it.team2SpecialScore),
                team1RedCardCount = previousExtraEventCommentExtractor.getTeam1RedCardCount() ?: 0,
                team2RedCardCount = previousExtraEventCommentExtractor.getTeam2RedCardCount() ?: 0,
                title = previousExtraEvent.shortName
            )
        }

        // Penalty state is built only when both the discipline and the extra event kind are listed
        // in shootoutsSettings.
        val penaltyExtraEvent = newEvent.currentExtraEvent?.takeIf { extraEvent ->
            (appFeature.shootoutsSettings.sportIds.contains(newEvent.disciplineID) &&
                    appFeature.shootoutsSettings.extraEventKindIds.contains(extraEvent.id))
        }
        val penaltyState: EventPenaltyState? = penaltyExtraEvent?.let { extraEvent ->
            val analyzedComment: ExtraEventCommentExtractor =
                ExtraEventCommentExtractor(extraEvent.score?.comment)

            // Shootout results fall back to the general event comment
            // when the extra event score comment has none
            val analyzedCommentFromEventCommentInfo =
                ExtraEventCommentExtractor(newEvent.generalComment)

            // Each team falls back on its own, so team 1 can come from the score comment and team
            // 2 from the general comment.
            val team1PenaltyResults: String? =
                analyzedComment.getTeam1PenaltyResults()
                    ?: analyzedCommentFromEventCommentInfo.getTeam1PenaltyResults()

            val team2PenaltyResults: String? =
                analyzedComment.getTeam2PenaltyResults()
                    ?: analyzedCommentFromEventCommentInfo.getTeam2PenaltyResults()

            // penaltyExtraEvent is non-null only when the discipline is listed in sportIds, so
            // numberOfPenalties is 5 whenever this runs.
            PenaltyMapper.mapPenalties(
                team1Results = team1PenaltyResults,
                team2Results = team2PenaltyResults,
                numberOfPenalties = when {
                    appFeature.shootoutsSettings.sportIds.contains(newEvent.disciplineID) -> 5

                    else -> 0
                }
            )
        }

        val scoresComment = commentExtractor.getScores()

        // For live events the previous match score is read from the comment; for other events the
        // infoComment field is used as is.
        val infoComment =
            if (newEvent.isLive) { commentExtractor.getPreviousMatchScores() }
            else { newEvent.infoComment }

        // The title and the overtime flag come from the current extra event; with none, the title
        // is null and the flag is false.
        return EventScores(
            mainTimeScore = eventScore,
            periodScores = eventScores,
            extraEventScore = currentExtraEventScore,
            prevExtraEventScore = previousExtraEventScore,
            penaltyState = penaltyState,
            scoreComment = scoresComment,
            previousMatchScoreComment = infoComment,
            isScoreNotRequired = false,
            scoresTitle = ScoresTitle(
                title = currentExtraEvent?.name,
                isMeldalorOvertime = currentExtraEvent?.isMeldalorOvertime ?: false
            )
        )
    }

    // Higher priority first, then ascending sort order
    private class TournamentSortOrder(
        val priority: Int,
        val sortOrder: String
    ) : Comparable<TournamentSortOrder> {
        /**
         * Returns a negative value when this instance should come first. Example: priorities 5 and
         * 3 → 5.compareTo(3) is positive, times -1 is negative, so 5 sorts first; equal priorities
         * fall back to plain string order of sortOrder.
         */
        override fun compareTo(other: TournamentSortOrder): Int {
            return if (priority == other.priority) {
                sortOrder.compareTo(other.sortOrder).takeIf { it != 0 }
            } else {
                priority.compareTo(other.priority).takeIf { it != 0 }?.times(-1)
            } ?: 0
        }
    }
}
