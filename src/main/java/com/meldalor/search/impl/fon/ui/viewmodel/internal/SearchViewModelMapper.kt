/*
 * Turns search responses, recent queries and recently viewed events into the flat lists of view
 * objects a search screen renders, along with tab targets, an update bundle and display flags.
 * Public entry points branch on success or error of a FallibleInstance<SearchDTO>. On success the
 * DTO is first regrouped into a TournamentsState of upcoming and live events and tournaments,
 * which then drives target selection, the per-event or per-tournament item list and the bundle of
 * quotes and scores. Each completed result carries its bundle, so a caller can pass it back as
 * prevBundle on the next call and quote and score changes are diffed against it. Row identity
 * comes from string ids built from event ids, competition ids, queries and divider counters.
 */
package com.meldalor.search.impl.fon.ui.viewmodel.internal

import com.solrerix.ui.core.common.ext.asVO
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.ISizeVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.core.common.vo.emptyStringVO
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.Resource
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.api.domain.CompositeQuoteID
import com.meldalor.core.api.domain.QuoteChange
import com.meldalor.core.api.domain.quote.QuoteState
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.impl.fon.ext.toProblemStateVO
import com.meldalor.core.sportbook.api.event.EventPrefetchInfo
import com.meldalor.core.sportbook.api.event.LineEventData
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.event.StatisticsType
import com.meldalor.core.sportbook.api.event.TranslationInfo
import com.meldalor.core.sportbook.api.logo.IFlagsRepository
import com.meldalor.core.sportbook.api.logo.ILogoMapper
import com.meldalor.core.sportbook.api.logo.data.FullTeamLogos
import com.meldalor.core.sportbook.api.logo.data.TeamLogo
import com.meldalor.core.sportbook.api.quote.domain.LineQuoteData
import com.meldalor.core.sportbook.api.scorechange.CompositeScoreInfo
import com.meldalor.core.sportbook.api.scorechange.ScoreInfo
import com.meldalor.core.sportbook.api.timer.data.EventTimeState
import com.meldalor.core.sportbook.api.timer.data.LiveTimer
import com.meldalor.core.sportbook.commons.event.EventUtils
import com.meldalor.core.sportbook.commons.network.linemobile.dto.line.LineEventDTO
import com.meldalor.core.sportbook.commons.ui.mapper.PenaltyMapper
import com.meldalor.core.sportbook.commons.ui.mapper.QuoteChangesMapper
import com.meldalor.core.sportbook.commons.ui.mapper.ScoreChangeMapper
import com.meldalor.core.sportbook.commons.ui.mapper.quotegroup.QuoteGroupMapperDtoToDomain
import com.meldalor.core.sportbook.commons.ui.vo.penalty.EventPenaltyVO
import com.meldalor.core.sportbook.commons.ui.vo.quotegroup.QuoteGroupVO
import com.meldalor.core.sportbook.commons.ui.vo.scorechange.EventScoreChangeVO
import com.meldalor.core.sportbook.commons.ui.vo.scorechange.TeamScoreChangeVO
import com.meldalor.core.sportbook.impl.fon.quotes.mapper.IQuoteGroupMapper
import com.meldalor.core.ui.viewholder.EmptySearchVO
import com.meldalor.core.ui.viewholder.InnerLoadingVO
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.line.impl.fon.ui.vo.LineDateGroupVO
import com.meldalor.search.api.network.dto.SearchDTO
import com.meldalor.search.api.network.dto.TournamentDTO
import com.meldalor.search.impl.R
import com.meldalor.search.impl.fon.data.model.RecentEventDTO
import com.meldalor.search.impl.fon.ui.data.SearchCompoundUpdateBundle
import com.meldalor.search.impl.fon.ui.holder.EventVO
import com.meldalor.search.impl.fon.ui.holder.PlainHeaderVO
import com.meldalor.search.impl.fon.ui.holder.RecentQueryVO
import com.meldalor.search.impl.fon.ui.holder.SearchTargetVO
import com.meldalor.search.impl.fon.ui.holder.SimplifiedTournamentWithDateVO
import com.meldalor.search.impl.fon.ui.holder.SimplifiedTournamentWithoutDateVO
import com.meldalor.search.impl.fon.ui.holder.TournamentVO

import javax.inject.Inject

import timber.log.Timber

/**
 * Injected implementation of ISearchViewModelMapper. The constructor dateFormatFactory is only
 * used to build quoteGroupDtoToDomain. The per-call mapping methods take their own
 * dateFormatFactory and appFeatures arguments, which shadow the properties inside them. Simplified
 * tournament headers and bundle building still read the injected appFeatures.
 */
internal class SearchViewModelMapper @Inject constructor(
    dateFormatFactory: IDateFormatFactory,
    private val flagsRepository: IFlagsRepository,
    private val quoteGroupMapper: IQuoteGroupMapper,
    private val appFeatures: IAppFeatures,
    private val logoMapper: ILogoMapper
) : ISearchViewModelMapper {

    /**
     * Converts line event and quote DTOs into the domain data stored in the update bundle; only
     * createSearchBundleProcessEvent uses it.
     */
    private val quoteGroupDtoToDomain = QuoteGroupMapperDtoToDomain(dateFormatFactory, appFeatures)
    /**
     * Diffs the quotes of the previous and current bundles in mapSearchDtoResource; the resulting
     * map is keyed by CompositeQuoteID and handed to quote group mapping.
     */
    private val quoteChangesMapper = QuoteChangesMapper()
    /**
     * Diffs scores between bundles; the resulting map is keyed by event id and read in mapToEvent
     * to build EventScoreChangeVO.
     */
    private val scoreChangeMapper = ScoreChangeMapper()

    /**
     * Builds the list shown before a query completes: recent queries, then either a loading row or
     * the recent events grouped under tournament headers. Targets are empty and the coupon bar
     * flag is false.
     */
    override fun createSuggestionsFromRecents(
        recentQueries: List<String>,
        recentEventsState: RecentEventsState
    ): SearchResult {
        val items = mutableListOf<IViewObject>()

        // Running counter that suffixes divider ids so that consecutive dividers get distinct
        // keys. With two recent queries the ids run thn_0, thn_1 and thn_2, then thck_3 and thn_4
        // before the events.
        var non = 0

        // With no recent queries, no header and no dividers are added for them.
        if (recentQueries.isNotEmpty()) {
            items += PlainHeaderVO(
                id = "recent_queries_header",
                title = IStringVO.Resource(R.string.search_recent_queries)
            )

            // This divider sits under the header, and every query row is followed by one more, so
            // the counter ends at the query count plus one.
            items.add(createThinDivider(non.toString()))
            non++

            recentQueries.onEachIndexed { index, query ->
                items += RecentQueryVO(
                    id = "recent_query_$index",
                    query = IStringVO.Plain(query)
                )

                items.add(createThinDivider(non.toString()))
                non++
            }
        }

        // While recent events load, a thick spacer and a single loading row stand in for the
        // events section; the counter is not advanced since nothing else uses it.
        if (recentEventsState is RecentEventsState.Loading) {
            items += createThickDivider(non.toString())

            items += InnerLoadingVO

        } else if (recentEventsState is RecentEventsState.Loaded) {
            val recentEvents = recentEventsState.events

            // An empty loaded list adds no section at all, not even the header.
            if (recentEvents.isNotEmpty()) {
                items += createThickDivider(non.toString())
                non++

                items += PlainHeaderVO(
                    id = "recent_events_header",
                    title = IStringVO.Resource(R.string.search_recent_events)
                )

                // Takes the counter value already advanced past the thick divider; the counter is
                // not read again afterwards.
                items += createThinDivider(non.toString())

                // Pads the events with null on both ends and slides a window of three, so each
                // window's middle element is one real event and its first element is the previous
                // event, or null for the first. Only full windows are produced, so the middle is
                // never null and the early return never fires. Example: events A and B give the
                // windows (null, A, B) and (A, B, null).
                sequenceOf<EventVO?>(null)
                    .plus(recentEvents.asSequence())
                    .plus(sequenceOf<EventVO?>(null))
                    .windowed(size = 3)
                    .forEach { (prevEvent, curEvent) ->
                        curEvent ?: return@forEach

                        // A tournament header is added only when the tournament id differs from
                        // the previous event's, so consecutive events of one tournament share a
                        // header; a tournament that reappears after another one gets a second
                        // header.
                        val isSameTournamentAsPrevEvent =
                            prevEvent != null && curEvent.tournamentId == prevEvent.tournamentId
                        if (!isSameTournamentAsPrevEvent) {
                            items += curEvent.tournamentId.mapToSimplifiedTournamentWithoutDate(
                                tournamentTitle = curEvent.tournamentName,
                                query = ""
                            )
                        }

                        items += curEvent

                        // The divider id is derived from the event VO's own id, so it does not
                        // depend on the row's position.
                        items.add(createThinDivider("ediv_" + curEvent.id))
                    }
            }
        }

        return SearchResult.QueryUncompleted(
            targets = emptyList(),
            items = items,
            expandedTournamentIds = null,
            couponModeBarCanBeVisible = false
        )
    }

    /**
     * Rebuilds recent event rows from fresh upcoming and live data and orders them by the
     * sortOrder stored with each recent DTO. Resources without data count as empty lists.
     */
    override fun createRecentEvents(
        originalDtos: List<RecentEventDTO>,
        upcomingEventsRes: Resource<List<LineEventData>>,
        liveEventsRes: Resource<List<LineEventData>>,
        logos: Map<Int, TeamLogo?>,
        dateFormatFactory: IDateFormatFactory,
        appFeatures: IAppFeatures,
        lang: String
    ): List<EventVO> {
        val upcomingEvents = upcomingEventsRes.dataOrNull ?: emptyList()
        val liveEvents = liveEventsRes.dataOrNull ?: emptyList()

        // Nothing is mapped when both lists are empty, whatever originalDtos holds.
        if (upcomingEvents.isEmpty() && liveEvents.isEmpty()) {
            return emptyList()
        }

        // The capacity covers every input event, but finished events come back from
        // mapToRecentEvent as null and are skipped, so the list can end up shorter.
        val result = ArrayList<EventVO>(upcomingEvents.size + liveEvents.size)

        // Upcoming events are appended before live ones; the sort below reorders them.
        for (event in upcomingEvents) {
            result += mapToRecentEvent(event, logos, dateFormatFactory, appFeatures, lang) ?: continue
        }
        for (event in liveEvents) {
            result += mapToRecentEvent(event, logos, dateFormatFactory, appFeatures, lang) ?: continue
        }

        // Maps event id to sort order; with duplicate event ids the last DTO wins. An event absent
        // from originalDtos gets null, which compareValues orders before any non-null value.
        val sortIndices = originalDtos.associate { it.eventId to it.sortOrder }
        val sortFunction = { first: EventVO, second: EventVO ->
            compareValues(sortIndices[first.eventId], sortIndices[second.eventId])
        }

        // sortedWith is stable, so events with equal or missing sort orders keep their
        // upcoming-then-live input order.
        return result.sortedWith { first, second -> sortFunction(first, second) }
    }

    /**
     * Returns the competition ids of the tournaments that would be listed for the current live
     * filter, in display order: favorite disciplines first, then by stripped competition name. An
     * error yields an empty list.
     */
    override fun createTournaments(
        searchResultInstance: FallibleInstance<SearchDTO>,
        liveOnly: Boolean,
        favoriteDisciplines: Set<Int>
    ): List<Int> =
            when (searchResultInstance) {
                is FallibleInstance.Success -> searchResultInstance.instance
                    .extractStateByDiscipline()
                    .tournamentsByLineType(
                        lineType = if (liveOnly) LineType.LIVE else null,
                        favoriteDiscipline = favoriteDisciplines
                    )
                    .map { it.tournamentDto.competitionId }

                is FallibleInstance.Error -> emptyList()
            }

    /**
     * Keeps the preselected target if the response still offers it for the live filter. Otherwise
     * it falls back to the first available target, and to Events when no target is available or
     * the search failed.
     */
    override fun findSelectedSearchTarget(
        searchResultInstance: FallibleInstance<SearchDTO>,
        liveOnly: Boolean,
        preselectedSearchTarget: SearchTarget
    ): SearchTarget =
            when (searchResultInstance) {
                is FallibleInstance.Success -> searchResultInstance.instance
                    .extractStateByDiscipline()
                    .availableTargetsByLineType(
                        lineType = if (liveOnly) LineType.LIVE else null
                    )
                    .let { availableTargets ->
                        if (preselectedSearchTarget !in availableTargets) {
                            // Available targets are ordered Events then Tournaments, so Events is
                            // chosen whenever it is present.
                            availableTargets.firstOrNull() ?: SearchTarget.Events
                        } else {
                            preselectedSearchTarget
                        }
                    }

                is FallibleInstance.Error -> SearchTarget.Events
            }

    /**
     * Entry point for a finished query. Success delegates to mapSearchDtoResource. An error is
     * logged when it carries a throwable and is turned into a single problem-state item with no
     * targets and no toggle.
     */
    override fun createSearchResults(
        request: SearchRequest,
        searchResultInstance: FallibleInstance<SearchDTO>,
        expandedTournamentIds: Set<Int>,
        searchTarget: SearchTarget,
        liveOnly: Boolean,
        recentQueries: List<String>,
        recentEventsState: RecentEventsState,
        logos: Map<Int, TeamLogo?>,
        dateFormatFactory: IDateFormatFactory,
        appFeatures: IAppFeatures,
        quoteStates: Map<CompositeQuoteID, QuoteState>,
        prevBundle: SearchCompoundUpdateBundle,
        lang: String,
        favoriteDiscipline: Set<Int>
    ): SearchResult =
        when (searchResultInstance) {
            is FallibleInstance.Success -> searchResultInstance.instance.mapSearchDtoResource(
                searchTarget = searchTarget,
                liveOnly = liveOnly,
                expandedTournamentIds = expandedTournamentIds,
                recentQueries = recentQueries,
                recentEventsState = recentEventsState,
                isRequestRecent = request.isRecent,
                query = request.query,

                logos = logos,
                dateFormatFactory = dateFormatFactory,
                appFeatures = appFeatures,
                quoteStates = quoteStates,
                prevBundle = prevBundle,
                lang = lang,
                favoriteDiscipline = favoriteDiscipline
            )

            is FallibleInstance.Error -> {
                // Logging happens only when the error wraps a throwable; the result is built
                // either way.
                searchResultInstance.errorData.throwableOrNull?.let { Timber.e(it) }

                // With an empty bundle here, the next successful response is diffed against
                // nothing. A request that itself came from the recent list is not saved again, so
                // shouldSaveToRecent is the negation of isRecent.
                SearchResult.QueryCompleted(
                    query = request.query,
                    shouldSaveToRecent = !request.isRecent,
                    bundle = SearchCompoundUpdateBundle(),
                    targets = emptyList(),
                    items = listOf(searchResultInstance.errorData.toProblemStateVO()),
                    expandedTournamentIds = null,
                    requiresDelayedUpdate = false,
                    shouldShowLiveOnlyToggle = false,
                    couponModeBarCanBeVisible = false
                )
            }

        }

    /**
     * Assembles a completed result from a successful DTO. The steps run in a fixed order: regroup,
     * return the empty layout if nothing was found, pick the target, build the new bundle and diff
     * it against prevBundle, then map items for the chosen target. The diffs come before the
     * mapping because event rows and quote rows read them.
     */
    private fun SearchDTO.mapSearchDtoResource(
        searchTarget: SearchTarget?,
        liveOnly: Boolean,
        expandedTournamentIds: Set<Int>,
        recentQueries: List<String>,
        recentEventsState: RecentEventsState,
        isRequestRecent: Boolean,
        query: String,

        logos: Map<Int, TeamLogo?>,
        dateFormatFactory: IDateFormatFactory,
        appFeatures: IAppFeatures,
        quoteStates: Map<CompositeQuoteID, QuoteState>,
        prevBundle: SearchCompoundUpdateBundle,
        lang: String,
        favoriteDiscipline: Set<Int>
    ): SearchResult {
        val searchState = extractStateByDiscipline()

        // The state is empty only when the response has no events and no tournaments at all; the
        // empty layout then shows the recent queries and events instead.
        if (searchState.isEmpty()) {
            return mapEmptySearchResults(
                recentQueries = recentQueries,
                recentEventsState = recentEventsState,
                isRecent = isRequestRecent,
                searchQuery = query
            )
        }

        // liveOnly narrows the targets to live data; otherwise null combines upcoming and live.
        // UPCOMING alone is never requested from here.
        val availableTargets = searchState.availableTargetsByLineType(
            lineType = if (liveOnly) LineType.LIVE else null
        )

        // A null searchTarget is never in the list, so it also falls back to the first available
        // target; an empty list leaves correctedSearchTarget null.
        val correctedSearchTarget = when (searchTarget) {
            !in availableTargets -> availableTargets.firstOrNull()
            else -> searchTarget
        }

        // The new bundle covers every event in the state regardless of liveOnly or the chosen
        // target, so the quote and score diffs span the whole response.
        val currentBundle = searchState.createSearchBundle()
        val quoteChanges = quoteChangesMapper.mapToQuoteChanges(prevBundle.quotes, currentBundle.quotes)
        val scoreChanges = scoreChangeMapper.mapToScoreChanges(prevBundle.scores, currentBundle.scores)

        // Items depend on the chosen target; null means that the live filter left no target.
        val searchResultItems: SearchResultItems = when (correctedSearchTarget) {
            SearchTarget.Events -> searchState.mapToEvents(
                liveOnly = liveOnly,

                logos = logos,
                dateFormatFactory = dateFormatFactory,
                appFeatures = appFeatures,
                query = query,
                quoteStates = quoteStates,
                quoteChanges = quoteChanges,
                scoreChanges = scoreChanges,
                lang = lang,
                favoriteDiscipline = favoriteDiscipline
            )

            SearchTarget.Tournaments -> searchState.mapToTournaments(
                expandedTournamentIds = expandedTournamentIds,
                liveOnly = liveOnly,

                logos = logos,
                dateFormatFactory = dateFormatFactory,
                appFeatures = appFeatures,
                query = query,
                quoteStates = quoteStates,
                quoteChanges = quoteChanges,
                scoreChanges = scoreChanges,
                lang = lang,
                favoriteDiscipline = favoriteDiscipline
            )

            // Under liveOnly a missing target shows the no-live message; otherwise a generic empty
            // message is shown. Both keep the live toggle visible.
            null -> if (liveOnly) {
                emptyLive()

            } else {
                SearchResultItems(
                    items = listOf(ProblemStateVO(title = IStringVO.Resource(R.string.search_empty))),
                    shouldShowLiveOnlyToggle = true
                )
            }

        }

        // Both flags come from the same check; past the early return above the state is not empty,
        // so both are true here.
        val shouldShowTabs = !searchState.isEmpty()
        val shouldShowNoEvents = !searchState.isEmpty()

        // expandedTournamentIds is passed through unchanged. shouldShowLiveOnlyToggle comes from
        // the item mapping, which sets it to true on every path reached here.
        return SearchResult.QueryCompleted(
            query = query,
            shouldSaveToRecent = !isRequestRecent,
            bundle = currentBundle,
            targets = availableTargets.mapTargets(correctedSearchTarget),
            items = searchResultItems.items,
            expandedTournamentIds = expandedTournamentIds,
            requiresDelayedUpdate = shouldShowNoEvents,
            shouldShowLiveOnlyToggle = searchResultItems.shouldShowLiveOnlyToggle,
            couponModeBarCanBeVisible = shouldShowTabs
        )
    }

    /**
     * Regroups the DTO into four lists. Events of line tournaments are filed as upcoming and
     * events of live tournaments as live, without checking each event's own lineType. Tournaments
     * come from competitions, and one tournament lands in both lists when it has events of both
     * line types. Example: a competition with one UPCOMING and one LIVE event appears in
     * upcomingTournaments and in liveTournaments.
     */
    private fun SearchDTO.extractStateByDiscipline(): TournamentsState {
        val upcomingEvents = mutableListOf<TournamentsState.Event>()
        val liveEvents = mutableListOf<TournamentsState.Event>()

        line.forEach { tournamentDto ->
            tournamentDto.events.forEach { eventDto ->
                upcomingEvents += TournamentsState.Event(tournamentDto, eventDto)
            }
        }

        live.forEach { tournamentDto ->
            tournamentDto.events.forEach { eventDto ->
                liveEvents += TournamentsState.Event(tournamentDto, eventDto)
            }
        }

        val upcomingTournaments = mutableListOf<TournamentsState.Tournament>()
        val liveTournaments = mutableListOf<TournamentsState.Tournament>()

        // Null entries in competitions are dropped before classification; a tournament with no
        // events of either type lands in neither list.
        competitions.asSequence().mapNotNull { it }.forEach { tournamentDto ->
            if (tournamentDto.events.any { it.lineType == LineType.UPCOMING }) {
                upcomingTournaments += TournamentsState.Tournament(tournamentDto)
            }

            if (tournamentDto.events.any { it.lineType == LineType.LIVE }) {
                liveTournaments += TournamentsState.Tournament(tournamentDto)
            }
        }

        return TournamentsState(
            upcomingEvents = upcomingEvents,
            liveEvents = liveEvents,
            upcomingTournaments = upcomingTournaments,
            liveTournaments = liveTournaments
        )
    }

    /**
     * Turns the available targets into tab items in the same order and marks the one equal to
     * selectedTarget; a null selection leaves every tab unselected.
     */
    private fun List<SearchTarget>.mapTargets(
        selectedTarget: SearchTarget?
    ): List<SearchTargetVO> =
            map { target ->
                val targetVO = when (target) {
                    SearchTarget.Events -> SearchTargetVO.SearchTarget.Events
                    SearchTarget.Tournaments -> SearchTargetVO.SearchTarget.Tournaments
                }

                SearchTargetVO(
                    target = targetVO,
                    isSelected = selectedTarget == target
                )
            }

    /**
     * Produces the flat list for the events tab: simplified tournament headers, optional date
     * groups, event rows, quote groups and dividers, walking the events together with their
     * predecessors. Headers depend only on whether the competition id changed since the previous
     * event; date groups depend on lastTimestamp.
     */
    private fun TournamentsState.mapToEvents(
        liveOnly: Boolean,

        logos: Map<Int, TeamLogo?>,
        dateFormatFactory: IDateFormatFactory,
        appFeatures: IAppFeatures,
        query: String,
        quoteStates: Map<CompositeQuoteID, QuoteState>,
        quoteChanges: Map<CompositeQuoteID, QuoteChange>,
        scoreChanges: Map<Int, CompositeScoreInfo>,
        lang: String,
        favoriteDiscipline: Set<Int>
    ): SearchResultItems {
        // Without liveOnly, live events come before upcoming ones; favorite-discipline events then
        // move to the front while each group keeps its order.
        val events = eventsByLineType(
            lineType = if (liveOnly) LineType.LIVE else null,
            favoriteDiscipline = favoriteDiscipline
        )

        // Only liveOnly returns the no-live message; without it an empty event list yields an
        // empty item list.
        if (liveOnly && events.isEmpty()) {
            return emptyLive()
        }

        val items = mutableListOf<IViewObject>()

        // Start time of the last date group added. The comparison uses the exact millisecond
        // value, not the calendar day, so two events starting a minute apart on one day each get a
        // date group. Live events leave it untouched.
        var lastTimestamp = 0L

        // Same null-padded window of three as in createSuggestionsFromRecents; the middle element
        // is never null in a full window.
        sequenceOf<TournamentsState.Event?>(null)
            .plus(events.asSequence())
            .plus(sequenceOf<TournamentsState.Event?>(null))
            .windowed(size = 3)
            .forEach { group ->
                val (prevEvent, curEvent, _) = group
                curEvent ?: return@forEach

                val curEventStartTs = curEvent.eventDto.startTimestampMillis
                // An upcoming event opens a new date section when its start time differs from the
                // last date group or is unknown; its header, if any, then uses the dated variant.
                // Example: two upcoming events of one tournament, both starting at 1000, give
                // header, date group, first event, then only the second event.
                val dateGroupVO = if (
                    curEvent.eventDto.lineType == LineType.UPCOMING &&
                    (curEventStartTs == null || curEventStartTs != lastTimestamp)
                ) {
                    val isSameTournamentAsPrevEvent = when {
                        prevEvent == null -> false
                        curEvent.tournamentDto.competitionId == prevEvent.tournamentDto.competitionId -> true
                        else -> false
                    }

                    if (!isSameTournamentAsPrevEvent) {
                        items += curEvent.tournamentDto.mapToSimplifiedTournamentWithDate(query)
                    }

                    // A null start time still takes the dated branch but adds no date group and
                    // leaves lastTimestamp unchanged, so the next event with a known start time is
                    // compared with the older value.
                    curEventStartTs?.let { timestamp ->
                        LineDateGroupVO(
                            id = "line_date_group_${timestamp}_${curEvent.eventDto.id}",
                            timestamp = IStringVO.Callback { dateFormatFactory.date.format(timestamp) },
                        ).also {
                            lastTimestamp = timestamp
                        }
                    }

                } else {
                    // Live events, and upcoming events repeating the last start time, get the
                    // undated header on a tournament change and never a date group.
                    val isSameTournamentAsPrevEvent = when {
                        prevEvent == null -> false
                        curEvent.tournamentDto.competitionId == prevEvent.tournamentDto.competitionId -> true
                        else -> false
                    }

                    if (!isSameTournamentAsPrevEvent) {
                        items += curEvent.tournamentDto.mapToSimplifiedTournamentWithoutDate(query)
                    }

                    null
                }


                // The order for one event is header, date group, event row, optional quote group,
                // then divider; the header was already added inside the branch.
                dateGroupVO?.let(items::add)
                items += curEvent.eventDto.mapToEvent(
                    tournamentTitle = curEvent.tournamentDto.strippedCompetitionName(),
                    tournamentId = curEvent.tournamentDto.competitionId,
                    logos = logos,
                    dateFormatFactory = dateFormatFactory,
                    appFeatures = appFeatures,
                    scoreChanges = scoreChanges,
                    lang = lang
                )

                // Events for which the quote mapper returns null show no quote row.
                curEvent.eventDto.mapToQuoteGroup(quoteStates, quoteChanges)?.let { quoteGroupVO ->
                    items += quoteGroupVO
                }

                // The divider id is keyed by the event id, and createThinDivider adds the thn_
                // prefix.
                items.add(createThinDivider("ediv_" + curEvent.eventDto.id))
            }

        return SearchResultItems(
            items = items,
            shouldShowLiveOnlyToggle = true
        )
    }

    /**
     * Produces the tournaments tab: one row per tournament and, when the tournament is expanded,
     * its events with date groups, quote rows and dividers.
     */
    private fun TournamentsState.mapToTournaments(
        expandedTournamentIds: Set<Int>,
        liveOnly: Boolean,

        logos: Map<Int, TeamLogo?>,
        dateFormatFactory: IDateFormatFactory,
        appFeatures: IAppFeatures,
        query: String,
        quoteStates: Map<CompositeQuoteID, QuoteState>,
        quoteChanges: Map<CompositeQuoteID, QuoteChange>,
        scoreChanges: Map<Int, CompositeScoreInfo>,
        lang: String,
        favoriteDiscipline: Set<Int>
    ): SearchResultItems {
        // Tournaments arrive with favorites first, then ordered by stripped name; without
        // liveOnly, live and upcoming copies are merged by competition id.
        val tournamentsState = tournamentsByLineType(
            lineType = if (liveOnly) LineType.LIVE else null,
            favoriteDiscipline = favoriteDiscipline
        )

        if (liveOnly && tournamentsState.isEmpty()) {
            return emptyLive()
        }

        val items = mutableListOf<IViewObject>()

        tournamentsState.onEach { tournamentState ->
            val isExpanded = tournamentState.tournamentDto.competitionId in expandedTournamentIds

            // The event count is the size of the tournament's whole event list, with all line
            // types included, even under liveOnly.
            items += tournamentState.mapToTournament(
                isExpanded = isExpanded,
                isSingleLine = appFeatures.tournamentTitleInSingleLine,
                eventCount = IStringVO.Plain(tournamentState.tournamentDto.events.size.toString()),
                query = query
            )

            // An expanded tournament lists every event of its DTO in DTO order, without filtering
            // by line type or discipline.
            if (isExpanded) {
                // Reset for each tournament, so the first upcoming event with a known start time
                // in each expanded tournament always gets a date group.
                var lastTimestamp = 0L

                tournamentState.tournamentDto.events.onEachIndexed { index, event ->
                    val eventStartTs = event.startTimestampMillis
                    // Same date-group rule as in mapToEvents, but no simplified tournament headers
                    // are added here.
                    val dateGroupVO = if (
                        event.lineType == LineType.UPCOMING &&
                        (eventStartTs == null || eventStartTs != lastTimestamp)
                    ) {
                        eventStartTs?.let { timestamp ->
                            LineDateGroupVO(
                                id = "line_date_group_${timestamp}_${event.id}",
                                timestamp = IStringVO.Callback { dateFormatFactory.date.format(timestamp) },
                            ).also {
                                lastTimestamp = timestamp
                            }
                        }

                    } else {
                        null
                    }
                    dateGroupVO?.let(items::add)
                    items += event.mapToEvent(
                        tournamentTitle = tournamentState.tournamentDto.strippedCompetitionName(),
                        tournamentId = tournamentState.tournamentDto.competitionId,
                        logos = logos,
                        dateFormatFactory = dateFormatFactory,
                        appFeatures = appFeatures,
                        scoreChanges = scoreChanges,
                        lang = lang
                    )

                    event.mapToQuoteGroup(quoteStates, quoteChanges)?.let { quoteGroupVO ->
                        items += quoteGroupVO
                    }

                    // The per-event divider uses a div_ev_ id, which differs from the ediv_ ids of
                    // the events tab.
                    items.add(createThinDivider("div_ev_" + event.id))

                    // After the last event a second divider closes the expanded block; a
                    // tournament without events gets none.
                    if (index == tournamentState.tournamentDto.events.lastIndex) {
                        items.add(createThinDivider("top_tournament_div_" + tournamentState.tournamentDto.competitionId))
                    }
                }
            }
        }

        return SearchResultItems(items, shouldShowLiveOnlyToggle = true)
    }

    /**
     * Builds an event row from a line event DTO by normalising team names and resolving shootout
     * penalties, the score change, logos, the extra-event comment and the time state. The local
     * team1 and team2 shadow the DTO fields; this.team1 and this.team2 still read the raw values
     * for the logos and the prefetch info.
     */
    private fun LineEventDTO.mapToEvent(
        tournamentTitle: String,
        tournamentId: Int,
        logos: Map<Int, TeamLogo?>,
        dateFormatFactory: IDateFormatFactory,
        appFeatures: IAppFeatures,
        scoreChanges: Map<Int, CompositeScoreInfo>,
        lang: String
    ): EventVO {
        // Sports in this configured set get zeros for unknown scores; the flag only affects how
        // score rows are built.
        val shouldAddZerosForUnknownScore: Boolean = appFeatures.eventsSettings.displayedScore.sports.contains(skId)
        // Score rows exist only when live event info is present; otherwise both score fields stay
        // null.
        val scoreRows = liveEventInfo?.run { EventUtils.getScoreRows(this@mapToEvent, shouldAddZerosForUnknownScore, appFeatures.shootoutsSettings) }

        var team1 = team1
        var team2 = team2

        // Blank names become null, and a team2 starting with a lowercase letter is appended to
        // team1 and then cleared. Example: team1 Over and team2 total become team1 Over total with
        // team2 null. A null team1 with team2 total becomes team1 total.
        when {
            team2 == null -> {
                if (team1.isNullOrEmpty()) {
                    team1 = null
                }
            }

            team2.firstOrNull()?.isLowerCase() == true -> {
                team1 = when {
                    team1 == null -> team2
                    else -> "$team1 $team2"
                }
                team2 = null
            }

            else -> {
                if (team1.isNullOrEmpty()) {
                    team1 = null
                }
                // An empty team2 reaches this branch because firstOrNull gives null, which fails
                // the lowercase test, and it is cleared here.
                if (team2.isEmpty()) {
                    team2 = null
                }
            }
        }

        // The row treats a missing line type as upcoming; the time state below still switches on
        // the raw value.
        val resolvedLineType = lineType ?: LineType.UPCOMING

        // Penalties are shown only for sports listed in the shootout settings whose current
        // extra-event kind is also listed; a missing extra event passes null to contains.
        val shootoutPenaltyVO: EventPenaltyVO? = if (appFeatures.shootoutsSettings.sportIds.contains(skId) &&
            appFeatures.shootoutsSettings.extraEventKindIds.contains(
                liveEventInfo?.extraEvent?.kindId
            )
        ) {
            // Each team's results come from the comment extractor first and fall back to the score
            // comment extractor.
            val team1PenaltyResults = extraEventCommentExtractor.getTeam1PenaltyResults()
                ?: extraEventScoreCommentExtractor.getTeam1PenaltyResults()
            val team2PenaltyResults = extraEventCommentExtractor.getTeam2PenaltyResults()
                ?: extraEventScoreCommentExtractor.getTeam2PenaltyResults()
            // The same count of 5 goes to the mapping, to each team VO and to the visible count. A
            // null mapping result drops the penalty VO, and a null penaltiesCount becomes an empty
            // string.
            val penalties = PenaltyMapper.mapPenalties(team1PenaltyResults, team2PenaltyResults, 5)
            if (penalties != null) {
                EventPenaltyVO(
                    team1PenaltyVO = with(PenaltyMapper) { penalties.team1PenaltyState.toTeamPenaltyVO(5) },
                    team2PenaltyVO = with(PenaltyMapper) { penalties.team2PenaltyState.toTeamPenaltyVO(5) },
                    penaltiesCount = (penalties.penaltiesCount ?: "").asVO(),
                    visiblePenaltiesCount = 5
                )
            } else {
                null
            }
        } else {
            null
        }

        // Only the BET_RADAR statistics type counts; the result feeds isStatisticsExist together
        // with the feature flag.
        val isProgressBarEnabled = StatisticsType.byJsonValue(statisticsType) == StatisticsType.BET_RADAR

        // A score change VO is built only when the diff has an entry for this event and sportKind
        // is 1; the field below repeats the sportKind check.
        val scoreChangeVO: EventScoreChangeVO? = scoreChanges[id]
            ?.let { scoreChange ->
                val team1ScoreVO = TeamScoreChangeVO(
                    previousScore = scoreChange.team1PreviousScore,
                    currentScore = scoreChange.team1CurrentScore,
                    previousSpecialScore = scoreChange.team1PreviousSpecialScore,
                    currentSpecialScore = scoreChange.team1CurrentSpecialScore
                )
                val team2ScoreVO = TeamScoreChangeVO(
                    previousScore = scoreChange.team2PreviousScore,
                    currentScore = scoreChange.team2CurrentScore,
                    previousSpecialScore = scoreChange.team2PreviousSpecialScore,
                    currentSpecialScore = scoreChange.team2CurrentSpecialScore
                )
                // Support only 1st sportKind
                when {
                    sportKind != 1 -> { null }
                    else -> {
                        EventScoreChangeVO(
                            eventId = this.id,
                            team1ScoreChangeVO = team1ScoreVO,
                            team2ScoreChangeVO = team2ScoreVO
                        )
                    }
                }
            }

        // Logos follow two paths. If a team id or a raw team name is missing, or the event is not
        // a match, only a single team-1 logo is used: the strict logo or the team-1 region flag.
        // Otherwise both team logos are required, with region flags as the alternative source.
        val fullLogos = when {
            team1Id == null || team2Id == null || this.team1 == null || this.team2 == null || isNotMatch ->
                logoMapper.getStrictTeamLogo(
                    disciplineId = skId,
                    teamID = team1Id,
                    logo = logos[team1Id]
                )?.let { strictLogo ->
                    FullTeamLogos(
                        logoTeam1 = strictLogo,
                        logoTeam2 = null
                    )
                }.let { fullTeamLogos ->
                    val firstTeamRegionIcon = team1RegionId
                        ?.let { regionId -> flagsRepository.getFlagByRegionId(regionId.toString()) }
                        ?.logoSuggestedUrl
                        ?.let { flagUrl ->
                            FullTeamLogos(
                                logoTeam1 = IImageVO.Url(flagUrl),
                                logoTeam2 = null
                            )
                        }
                    // When team1UseRegionFlag is true, the region flag is preferred and the strict
                    // logo is the fallback; when it is false or null, the order is reversed.
                    when(team1UseRegionFlag) {
                        true -> firstTeamRegionIcon ?: fullTeamLogos
                        else -> fullTeamLogos ?: firstTeamRegionIcon
                    }
                }

            else ->
                logoMapper.getFullTeamLogos(
                    disciplineId = skId,
                    team1ID = team1Id,
                    logo1 = logos[team1Id],
                    team2ID = team2Id,
                    logo2 = logos[team2Id],
                    disciplineTint = IColorVO.Attribute(attrRes = R.attr.color_white_100)
                ).let { fullTeamLogos ->
                    when {
                        // A pair with one missing logo is discarded here; region logos may take
                        // its place below.
                        fullTeamLogos.logoTeam1 == null || fullTeamLogos.logoTeam2 == null -> null
                        else -> fullTeamLogos
                    }
                }.let { fullTeamLogos ->
                    val firstTeamRegionFlagUrl = team1RegionId
                        ?.let { regionId -> flagsRepository.getFlagByRegionId(regionId.toString()) }
                    val secondTeamRegionFlagUrl = team2RegionId
                        ?.let { regionId -> flagsRepository.getFlagByRegionId(regionId.toString()) }

                    val regionsFullTeamLogos = logoMapper.getFullRegionLogos(
                        disciplineId = skId,
                        flag1 = firstTeamRegionFlagUrl,
                        flag2 = secondTeamRegionFlagUrl
                    )

                    // Region flags win only when both teams are set to use them; any other
                    // combination prefers team logos and falls back to region logos.
                    when(team1UseRegionFlag == true && team2UseRegionFlag == true) {
                        true -> regionsFullTeamLogos ?: fullTeamLogos
                        else -> fullTeamLogos ?: regionsFullTeamLogos
                    }
                }
        }

        // The row id is event_ plus the event id. Recent rows use r_event_, so the same event gets
        // different ids in the two lists.
        return EventVO(
            id = "event_" + id,
            eventId = id,
            disciplineId = sportKind,
            lineType = resolvedLineType,

            additionalInfo = EventUtils.getAdditionalInfo(name, this.team1)?.let { IStringVO.Plain(it) },
            namePrefix = namePrefix?.let { IStringVO.Plain(it) },

            prefetchInfo = EventPrefetchInfo(
                eventId = id,
                disciplineId = skId,
                eventName = name,
                team1 = this.team1 ?: name,
                team2 = this.team2,
                score1 = score?.first,
                score2 = score?.second,
                specialScore1 = ds1,
                specialScore2 = ds2,
                tournamentName = tournamentTitle,
                tournamentId = tournamentId,
                translationInfo = TranslationInfo(translationProviders ?: setOf()),
                isFinished = isFinished,
                lineType = resolvedLineType,
                hasCyberSportStatistics = !tvFrame.isNullOrEmpty()
            ),

            team1 = team1?.asVO() ?: emptyStringVO(),
            team1Id = team1Id,
            logoTeam1 = fullLogos?.logoTeam1,
            scores1 = scoreRows?.first,

            team2 = team2?.asVO(),
            team2Id = team2Id,
            logoTeam2 = fullLogos?.logoTeam2,
            scores2 = scoreRows?.second,

            tournamentId = tournamentId,
            tournamentName = tournamentTitle.asVO(),
            extraEventScore = mapExtraEventComment(),

            eventTime = when (lineType) {
                // Live time state: there is no timer while the listed extra event or shootout is
                // running; otherwise the timer comes from the DTO or from its live info.
                LineType.LIVE -> when {
                    // && binds tighter than ||, so this reads as kind 101300, or (a shootout sport
                    // and a listed extra-event kind).
                    liveEventInfo?.extraEvent?.kindId == 101300 ||
                        appFeatures.shootoutsSettings.sportIds.contains(skId) &&
                        appFeatures.shootoutsSettings.extraEventKindIds.contains(liveEventInfo?.extraEvent?.kindId) -> {
                        EventTimeState.Empty
                    }

                    else -> {

                        // Timers arrive in seconds and are scaled to milliseconds; for example, 95
                        // seconds become 95000.
                        val timerTime = timerSeconds?.times(1000L)
                        val timerInfoTime = liveEventInfo?.timerSeconds?.times(1000L)

                        when {
                            // Top-level timer fields are used only when live info is absent. If
                            // live info exists without its own timer, the state is Empty even when
                            // the top-level timer is set.
                            liveEventInfo == null && timerTime != null -> {
                                EventTimeState.Live(
                                    LiveTimer(
                                        timerMillis = timerTime,
                                        timerDirection = timerDirection,
                                        timestamp = timerTimestampMillis
                                    )
                                )
                            }
                            liveEventInfo != null && timerInfoTime != null -> {
                                EventTimeState.Live(
                                    LiveTimer(
                                        timerMillis = timerInfoTime,
                                        timerDirection = liveEventInfo?.timerDirection,
                                        timestamp = liveEventInfo?.timerTimestampMsec
                                    )
                                )
                            }
                            else -> EventTimeState.Empty
                        }
                    }
                }

                // Upcoming time is formatted lazily; a missing start time formats 0L.
                LineType.UPCOMING -> EventTimeState.Upcoming(
                    IStringVO.Callback {
                        dateFormatFactory.dateTimeWithoutYearVerbal.format(
                            timestampMillis = startTimestampMillis ?: 0L
                        )
                    }
                )

                // A raw null line type gives no time, even though the row's lineType was defaulted
                // to UPCOMING.
                null -> EventTimeState.Empty
            },

            commentExtractor = commentExtractor,
            overtimeEventCommentsExtractor = overtimeEventCommentsExtractor,
            isClickable = !noEventView,
            isMatchOfTheDay = isMatchOfTheDay,
            isVideoTranslationExist = translationInfo.hasVideoStream && !commentExtractor.isEventNotStarted,
            isMatchCenterExist = translationInfo.hasMatchCenterStream && !commentExtractor.isEventNotStarted,
            isAudioTranslationExist = translationInfo.hasAudioStream,
            isStatisticsExist = appFeatures.eventStatistics.isEnabled && isProgressBarEnabled,
            eventScoreChangeVO = when {
                sportKind == 1 -> scoreChangeVO
                else -> null
            },
            eventPenaltyVO = shootoutPenaltyVO
        )
    }

    /**
     * Hands quote row creation to the injected mapper with this event's subcategories, kind,
     * blocked flag and discipline, plus the quote states and diffs; a null result means no quote
     * row.
     */
    private fun LineEventDTO.mapToQuoteGroup(
        quoteStates: Map<CompositeQuoteID, QuoteState>,
        quoteChanges: Map<CompositeQuoteID, QuoteChange>
    ): QuoteGroupVO? {
        return quoteGroupMapper.mapSubcategoryDTOsToQuoteGroupVO(
            subcategoryDtos = subcategories,
            eventKindID = kind?.toString(),
            eventId = id,
            isEventBlocked = isBlocked,
            disciplineId = skId,
            quoteChanges = quoteChanges,
            quoteStates = quoteStates,
        )
    }

    /**
     * Builds a recent-event row from domain data, or returns null for finished events so that they
     * drop out of the recents list. Logos, timers and comments come straight from LineEventData,
     * and no scores, score changes or penalties are shown.
     */
    private fun mapToRecentEvent(
        event: LineEventData,
        logos: Map<Int, TeamLogo?>,
        dateFormatFactory: IDateFormatFactory,
        appFeatures: IAppFeatures,
        lang: String
    ): EventVO? {
        if (event.isFinished) {
            return null
        }

        var team1 = event.team1
        var team2 = event.team2

        // Same team-name normalisation as in mapToEvent.
        when {
            team2 == null -> {
                if (team1.isNullOrEmpty()) {
                    team1 = null
                }
            }

            team2.firstOrNull()?.isLowerCase() == true -> {
                team1 = when {
                    team1 == null -> team2
                    else -> "$team1 $team2"
                }
                team2 = null
            }

            else -> {
                if (team1.isNullOrEmpty()) {
                    team1 = null
                }
                if (team2.isEmpty()) {
                    team2 =  null
                }
            }
        }

        val resolvedLineType = event.lineType
        // Unlike mapToEvent, both team logos are taken as returned, without the strict-logo or
        // region-flag fallbacks and without a tint.
        val fullLogos = logoMapper.getFullTeamLogos(
            disciplineId = event.disciplineId,
            team1ID = event.team1Id,
            logo1 = logos[event.team1Id],
            team2ID = event.team2Id,
            logo2 = logos[event.team2Id]
        )

        // The VO line type defaults to UPCOMING, while the prefetch info keeps the raw, possibly
        // null, value.
        return EventVO(
            id = "r_event_" + event.eventId,
            eventId =event.eventId,
            disciplineId = event.disciplineId,
            lineType = resolvedLineType ?: LineType.UPCOMING,

            additionalInfo = EventUtils.getAdditionalInfo(
                name = event.name,
                team1 = event.team1
            )?.let { IStringVO.Plain(it) },

            namePrefix = event.namePrefix?.let { IStringVO.Plain(it) },

            prefetchInfo = EventPrefetchInfo(
                eventId = event.eventId,
                disciplineId = event.disciplineId,
                eventName = event.name,
                team1 = event.team1 ?: event.name,
                team2 = event.team2,
                score1 = event.score1?.toIntOrNull(),
                score2 = event.score2?.toIntOrNull(),
                tournamentName = event.tournamentName,
                tournamentId = event.tournament.id,
                translationInfo = event.translationInfo,
                isFinished = event.isFinished,
                lineType = resolvedLineType,
                hasCyberSportStatistics = event.hasCyberSportStatistics
            ),

            team1 = team1?.asVO() ?: emptyStringVO(),
            team1Id = event.team1Id,
            logoTeam1 = fullLogos.logoTeam1,
            scores1 = null,

            team2 = team2?.asVO(),
            team2Id = event.team2Id,
            logoTeam2 = fullLogos.logoTeam2,
            scores2 = null,

            tournamentId = event.tournament.id,
            tournamentName = event.tournament.name,
            extraEventScore = event.mapExtraEventComment(),

            eventTime = when {
                // A running timer takes precedence over the start time, but a penalty state
                // suppresses it and leaves the time empty.
                event.liveTimer != null -> {
                    when(event.penaltyState) {
                        // The !! rests on the null check on liveTimer just above.
                        null -> EventTimeState.Live(event.liveTimer!!)
                        else -> EventTimeState.Empty
                    }
                }

                // The upcoming time here is formatted immediately through formatToVO, not through
                // a callback.
                event.startTimestampMillis != null && resolvedLineType == LineType.UPCOMING -> {
                    EventTimeState.Upcoming(
                        startDate = dateFormatFactory.dateTimeWithoutYearVerbal.formatToVO(
                            event.startTimestampMillis!!

                        )
                    )
                }

                else -> EventTimeState.Empty
            },

            commentExtractor = event.commentExtractor,
            overtimeEventCommentsExtractor = event.overtimeEventCommentsExtractor,
            isClickable = !event.noEventView,
            isMatchOfTheDay = event.isMatchOfTheDay,
            isVideoTranslationExist = event.translationInfo.hasVideoStream && !event.commentExtractor.isEventNotStarted,
            isMatchCenterExist = event.translationInfo.hasMatchCenterStream && !event.commentExtractor.isEventNotStarted,
            isAudioTranslationExist = event.translationInfo.hasAudioStream,
            isStatisticsExist = appFeatures.eventStatistics.isEnabled && event.hasStatistics,
            eventScoreChangeVO = null,
            eventPenaltyVO = null,
        )
    }

    /**
     * Builds the extra-event comment for a live domain event: the latest extra-event score,
     * formatted with or without its title. When a previous extra-event score exists, both parts
     * are combined into an ExtraEventCommentFirst callback. Non-live events and events without
     * extraEventScore give null.
     */
    private fun LineEventData.mapExtraEventComment(): IStringVO? {
        if (lineType != LineType.LIVE || extraEventScore == null) {
            return null
        }
        // The latest score is the first element of eventScore.
        val latestExtraEventScore = eventScore?.firstOrNull()
        val prevEventScore = prevExtraEventScore
        val extraEventComment: IStringVO? = latestExtraEventScore?.let {
            when {
                // A blank title uses the no-overtime format with both scores; otherwise the title
                // is the first argument of format 2.
                latestExtraEventScore.title.isNullOrBlank() ->
                    IStringVO.Resource(R.string.top_item_extra_event_comment_no_overtime_format, latestExtraEventScore.scoreTeam1, latestExtraEventScore.scoreTeam2)

                else -> IStringVO.Resource(
                    R.string.top_item_extra_event_comment_format_2,
                    latestExtraEventScore.title,
                    latestExtraEventScore.scoreTeam1,
                    latestExtraEventScore.scoreTeam2
                )
            }
        }

        // Without a previous score, the single comment is returned as it is, which may be null.
        if (prevEventScore == null) {
            return extraEventComment
        }

        // A previous score without a latest score yields no comment.
        if (extraEventComment == null) {
            return null
        }

        val prevExtraCommentBody = when {
            // An untitled previous score becomes plain text joined by a hyphen; for example,
            // scores 1 and 2 give 1-2.
            prevEventScore.title.isNullOrBlank() -> "${prevEventScore.scoreTeam1}-${prevEventScore.scoreTeam2}".asVO()
            else -> IStringVO.Resource(
                R.string.top_item_extra_event_comment_format_2,
                prevEventScore.title,
                prevEventScore.scoreTeam1,
                prevEventScore.scoreTeam2
            )
        }

        // Both parts are handed to ExtraEventCommentFirst inside a callback string.
        return IStringVO.Callback(
            ExtraEventCommentFirst(
                mainTimeComment = extraEventComment,
                prevExtraEventComment = prevExtraCommentBody
            )
        )
    }

    /**
     * DTO counterpart of the domain version. It requires a live event with an extra event in its
     * live info and reads the scores and the previous extra event from liveEventInfo. The combined
     * result is wrapped in ExtraEventCommentSecond.
     */
    private fun LineEventDTO.mapExtraEventComment(): IStringVO? {
        if (lineType != LineType.LIVE || liveEventInfo?.extraEvent == null) {
            return null
        }
        // Here the latest score is the last entry of the first score row, not the first entry.
        val latestExtraEventScore = liveEventInfo?.scores?.getOrNull(0)?.lastOrNull()
        val prevExtraEventScore = liveEventInfo?.prevExtraEvents?.firstOrNull()?.score
        val extraEventComment: IStringVO? = latestExtraEventScore?.let {
            when {
                latestExtraEventScore.title.isNullOrBlank() ->
                    IStringVO.Resource(R.string.top_item_extra_event_comment_no_overtime_format, latestExtraEventScore.c1, latestExtraEventScore.c2)

                else -> IStringVO.Resource(
                    R.string.top_item_extra_event_comment_format_2,
                    latestExtraEventScore.title,
                    latestExtraEventScore.c1,
                    latestExtraEventScore.c2
                )
            }
        }

        if (prevExtraEventScore == null) {
            return extraEventComment
        }

        if (extraEventComment == null) {
            return null
        }

        // The title of the previous comment comes from the first previous extra event's
        // kindShortName, not from the score; a blank name gives plain c1-c2 text.
        val prevExtraCommentBody = prevExtraEventScore.run {
            when {
                liveEventInfo?.prevExtraEvents?.firstOrNull()?.kindShortName.isNullOrBlank() -> "${c1}-${c2}".asVO()
                else -> IStringVO.Resource(R.string.top_item_extra_event_comment_format_2, liveEventInfo?.prevExtraEvents?.firstOrNull()?.kindShortName, c1, c2)
            }
        }

        return IStringVO.Callback(
            ExtraEventCommentSecond(
                mainTimeComment = extraEventComment,
                prevExtraEventComment = prevExtraCommentBody
            )
        )
    }

    /**
     * Pairs the mapped items with the live toggle flag; every producer in this class sets the flag
     * to true.
     */
    private class SearchResultItems(
        val items: List<IViewObject>,
        val shouldShowLiveOnlyToggle: Boolean
    )

    /**
     * hasLiveEvents is true if any event of the tournament is LIVE, whichever list the tournament
     * came from.
     */
    private fun TournamentsState.Tournament.mapToTournament(
        isExpanded: Boolean,
        isSingleLine: Boolean,
        eventCount: IStringVO,
        query: String
    ): TournamentVO {
        val hasLiveEvents = tournamentDto.events.any { event -> event.lineType == LineType.LIVE }

        return tournamentDto.mapToTournament(isExpanded, isSingleLine, eventCount, hasLiveEvents, query)
    }

    /**
     * The row id includes the query, so the same tournament under a new query gets a new id.
     */
    private fun TournamentDTO.mapToTournament(
        isExpanded: Boolean,
        isSingleLine: Boolean,
        eventCount: IStringVO,
        hasLiveEvents: Boolean,
        query: String
    ) = TournamentVO(
        id = "tournament_" + competitionId + "_" + query,
        competitionId = competitionId,
        title = IStringVO.Plain(strippedCompetitionName()),
        eventCount = eventCount,
        isExpanded = isExpanded,
        isSingleLine = isSingleLine,
        logo = extractTournamentLogoUrl(),
        hasLiveEvents = hasLiveEvents
    )

    /**
     * The logo is the flag of the first event's region; no events, a null regionId or a missing
     * flag gives null.
     */
    private fun TournamentDTO.extractTournamentLogoUrl(): IImageVO? {
        val styleId = events.firstOrNull()?.regionId ?: return null

        val logo = flagsRepository.getFlagByRegionId(styleId.toString())?.logoSuggestedUrl

        return logo?.let { IImageVO.Url(logo) }
    }

    /**
     * The receiver is the competition id. Both simplified header variants build the same
     * stournament_<id>_<query> id and read the injected appFeatures for single-line titles.
     */
    private fun Int.mapToSimplifiedTournamentWithoutDate(
        tournamentTitle: IStringVO,
        query: String
    ) =
        SimplifiedTournamentWithoutDateVO(
            id = "stournament_" + this + "_" + query,
            competitionId = this,
            isSingleLine = appFeatures.tournamentTitleInSingleLine,
            title = tournamentTitle
        )

    /**
     * Dated twin of the function above, with the same id scheme and a different VO type.
     */
    private fun Int.mapToSimplifiedTournamentWithDate(
        tournamentTitle: IStringVO,
        query: String
    ) =
        SimplifiedTournamentWithDateVO(
            id = "stournament_" + this + "_" + query,
            competitionId = this,
            isSingleLine = appFeatures.tournamentTitleInSingleLine,
            title = tournamentTitle
        )


    /**
     * Uses the stripped competition name as the header title.
     */
    private fun TournamentDTO.mapToSimplifiedTournamentWithoutDate(query: String) =
        competitionId.mapToSimplifiedTournamentWithoutDate(
            tournamentTitle = strippedCompetitionName().asVO(),
            query = query
        )

    private fun TournamentDTO.mapToSimplifiedTournamentWithDate(query: String) =
        competitionId.mapToSimplifiedTournamentWithDate(
            tournamentTitle = strippedCompetitionName().asVO(),
            query = query
        )

    /**
     * Layout for a completed query that found nothing: an empty-search row, then recent queries
     * and recent events as in createSuggestionsFromRecents. The result has no targets, no toggle
     * and an empty bundle.
     */
    private fun mapEmptySearchResults(
        recentQueries: List<String>,
        recentEventsState: RecentEventsState,
        isRecent: Boolean,
        searchQuery: String,
    ): SearchResult {
        val items = mutableListOf<IViewObject>()

        // The empty-search row always comes first, even when no recents follow.
        items += EmptySearchVO(id = "empty_search")

        var non = 0

        if (recentQueries.isNotEmpty()) {
            items += PlainHeaderVO(
                id = "recent_queries_header",
                title = IStringVO.Resource(R.string.search_recent_queries)
            )

            // Query dividers here are built inline with search_divider_ ids instead of thn_ ids,
            // though their height and color match createThinDivider.
            items += DividerVO.Horizontal(
                id = "search_divider_$non",
                height = ISizeVO.Dip(value = 1),
                color = IColorVO.Attribute(attrRes = R.attr.color_bg_grey_500_20)
            )
            non++

            recentQueries.onEachIndexed { index, query ->
                items += RecentQueryVO(
                    id = "recent_query_$index",
                    query = IStringVO.Plain(query)
                )

                items += DividerVO.Horizontal(
                    id = "search_divider_$non",
                    height = ISizeVO.Dip(value = 1),
                    color = IColorVO.Attribute(attrRes = R.attr.color_bg_grey_500_20)
                )
                non++
            }
        }

        // The loading and loaded handling mirrors createSuggestionsFromRecents.
        if (recentEventsState is RecentEventsState.Loading) {
            items += createThickDivider(non.toString())

            items += InnerLoadingVO

        } else  if (recentEventsState is RecentEventsState.Loaded) {
            val recentEvents = recentEventsState.events

            if (recentEvents.isNotEmpty()) {
                items += createThickDivider(non.toString())
                non++

                items += PlainHeaderVO(
                    id = "recent_events_header",
                    title = IStringVO.Resource(R.string.search_recent_events)
                )

                items.add(createThinDivider(non.toString()))

                // Same windowing as in the suggestions list; the !! holds because a full window
                // never has a null middle.
                sequenceOf<EventVO?>(null)
                    .plus(recentEventsState.events.asSequence())
                    .plus(sequenceOf<EventVO?>(null))
                    .windowed(size = 3)
                    .forEach { (prevEvent, curEvent, _) ->
                        curEvent!!

                        val isSameTournamentAsPrevEvent =
                            prevEvent != null && curEvent.tournamentId == prevEvent.tournamentId
                        if (!isSameTournamentAsPrevEvent) {
                            // Header ids here carry the search query, and each header is followed
                            // by its own recent_t divider.
                            items += curEvent.tournamentId.mapToSimplifiedTournamentWithoutDate(
                                tournamentTitle = curEvent.tournamentName,
                                query = searchQuery
                            )
                            createThinDivider("recent_t" + curEvent.tournamentId).let(items::add)
                        }

                        items += curEvent

                        createThinDivider("ediv_" + curEvent.id).let(items::add)
                    }
            }
        }

        // With an empty bundle, the next search is diffed against nothing.
        return SearchResult.QueryCompleted(
            query = searchQuery,
            shouldSaveToRecent = !isRecent,
            bundle = SearchCompoundUpdateBundle(),
            targets = emptyList(),
            items = items,
            expandedTournamentIds = null,
            requiresDelayedUpdate = false,
            shouldShowLiveOnlyToggle = false,
            couponModeBarCanBeVisible = false
        )
    }

    /**
     * A 1dp grey line; the thn_ prefix keeps its ids apart from thick dividers built from the same
     * counter value.
     */
    private fun createThinDivider(id: String): DividerVO.Horizontal {
        return DividerVO.Horizontal(
            id = "thn_" + id,
            height = ISizeVO.Dip(value = 1),
            color = IColorVO.Attribute(attrRes = R.attr.color_bg_grey_500_20),
        )
    }

    /**
     * A 12dp transparent spacer between sections; its ids use the thck_ prefix.
     */
    private fun createThickDivider(id: String): DividerVO.Horizontal {
        return DividerVO.Horizontal(
            id = "thck_" + id,
            height = ISizeVO.Dip(value = 12),
            color = IColorVO.Transparent,
        )
    }

    /**
     * No-live message with a title and a description, used when liveOnly leaves nothing to show.
     */
    private fun emptyLive(): SearchResultItems {
        return SearchResultItems(
            items = listOf(
                ProblemStateVO(
                    title = IStringVO.Resource(R.string.search_empty_title_no_live_events),
                    description = IStringVO.Resource(R.string.search_empty_description_no_live_events)
                )
            ),
            shouldShowLiveOnlyToggle = true
        )
    }

    /**
     * Collects domain events, quotes and scores for every event reachable from the state, for
     * diffing on the next update. Events from the flat lists and from all tournaments are both
     * processed; an event present in both is mapped twice, and the later write replaces the
     * earlier one in each map.
     */
    private fun TournamentsState.createSearchBundle(): SearchCompoundUpdateBundle {
        val quotes = hashMapOf<CompositeQuoteID, LineQuoteData>()
        val events = hashMapOf<Int, LineEventData>()
        val scores = hashMapOf<Int, ScoreInfo>()

        // Upcoming and live events come first, followed by the flattened events of every
        // tournament.
        val eventDtos = allEvents
            .map { it.eventDto } + allTournaments
            .map { it.tournamentDto.events }
            .flatten()

        eventDtos.forEach { eventDto ->
            createSearchBundleProcessEvent(
                events = events,
                scores = scores,
                quotes = quotes,
                eventDto = eventDto
            )
        }

        return SearchCompoundUpdateBundle(quotes, events, scores)
    }

    /**
     * Fills the three maps for one event DTO; every write is keyed by id, so repeated calls for
     * one event overwrite earlier entries.
     */
    private fun createSearchBundleProcessEvent(
        events: MutableMap<Int, LineEventData>,
        scores: MutableMap<Int, ScoreInfo>,
        quotes: MutableMap<CompositeQuoteID, LineQuoteData>,
        eventDto: LineEventDTO
    ) {
        val eventId = eventDto.id
        val eventData = quoteGroupDtoToDomain.mapEventDtoToLineEventData(
            event = eventDto,
            shootoutsSettings = appFeatures.shootoutsSettings
        )

        events[eventId] = eventData

        // Subcategories with null quotes are skipped; each quote is stored under its composite id.
        eventDto.subcategories.onEach { subcategoryDto ->
            subcategoryDto.quotes?.onEach { quoteDto ->
                quoteGroupDtoToDomain.mapQuoteDtoToLineQuoteData(
                    subcategory = subcategoryDto,
                    quote = quoteDto,
                    eventId = eventId,
                    eventKindID = eventDto.kind?.toString()
                ).let { quoteData ->
                    quotes[quoteData.getCompositeQuoteId()] = quoteData
                }
            }
        }

        val score1: Int?
        val score2: Int?

        val extraEvent = eventDto.liveEventInfo?.extraEvent

        // While an extra event runs, its own score replaces the regular one.
        if (extraEvent != null) {
            score1 = extraEvent.score?.c1?.toIntOrNull()
            score2 = extraEvent.score?.c2?.toIntOrNull()
        } else {
            // Otherwise the last entry of the first score row gives the current score; missing or
            // non-numeric values become null.
            score1 = eventDto
                .liveEventInfo
                ?.scores
                ?.getOrNull(0)
                ?.lastOrNull()
                ?.c1?.toIntOrNull()
            score2 = eventDto
                .liveEventInfo
                ?.scores
                ?.getOrNull(0)
                ?.lastOrNull()
                ?.c2?.toIntOrNull()
        }

        val shouldAddZerosForUnknownScore: Boolean = appFeatures.eventsSettings.displayedScore.sports.contains(eventDto.skId)

        // Detailed scores are kept only for sports in the displayed-score set. They come from the
        // extra event when one runs, otherwise from the first entry of the first score row, while
        // the main score reads the last entry.
        val detailedScore1 = when {
            extraEvent != null && shouldAddZerosForUnknownScore -> extraEvent.score?.ds1
            extraEvent != null -> null
            shouldAddZerosForUnknownScore -> eventDto
                .liveEventInfo
                ?.scores
                ?.getOrNull(0)
                ?.getOrNull(0)
                ?.ds1
            else -> null
        }
        val detailedScore2 = when {
            extraEvent != null && shouldAddZerosForUnknownScore -> extraEvent.score?.ds2
            extraEvent != null -> null
            shouldAddZerosForUnknownScore -> eventDto
                .liveEventInfo
                ?.scores
                ?.getOrNull(0)
                ?.getOrNull(0)
                ?.ds2
            else -> null
        }

        // A score is stored only when both sides parse as integers; for example, c1 2 with an
        // empty c2 leaves no entry, so the score diff sees no score for that event.
        if (score1 != null && score2 != null) {
            scores[eventId] = ScoreInfo(
                eventId = eventData.eventId,
                team1Score = score1,
                team2Score = score2,
                team1SpecialScore = detailedScore1,
                team2SpecialScore = detailedScore2
            )
        }
    }

    /**
     * Search response regrouped by line type. Each event keeps its tournament DTO, so headers and
     * tournament names can be built per event.
     */
    private data class TournamentsState(
        val upcomingEvents: List<Event>,
        val liveEvents: List<Event>,
        val upcomingTournaments: List<Tournament>,
        val liveTournaments: List<Tournament>
    ) {

        class Event(
            val tournamentDto: TournamentDTO,
            val eventDto: LineEventDTO
        )

        class Tournament(val tournamentDto: TournamentDTO)

        /**
         * Upcoming events first, then live ones; the sequence is rebuilt on each access.
         */
        val allEvents: Sequence<Event> get() = upcomingEvents.asSequence() + liveEvents.asSequence()

        val allTournaments: Sequence<Tournament> get() = upcomingTournaments.asSequence() + liveTournaments.asSequence()

        /**
         * True only when all four lists are empty.
         */
        fun isEmpty() =
            upcomingEvents.isEmpty() && liveEvents.isEmpty() && upcomingTournaments.isEmpty() && liveTournaments.isEmpty()

        /**
         * Targets are ordered Events then Tournaments, and each appears only when the matching
         * lists for the line type are non-empty; null combines both line types.
         */
        fun availableTargetsByLineType(lineType: LineType?): List<SearchTarget> {
            return when (lineType) {
                LineType.UPCOMING -> listOfNotNull(
                    SearchTarget.Events.takeIf { upcomingEvents.isNotEmpty() },
                    SearchTarget.Tournaments.takeIf { upcomingTournaments.isNotEmpty() }
                )

                LineType.LIVE -> listOfNotNull(
                    SearchTarget.Events.takeIf { liveEvents.isNotEmpty() },
                    SearchTarget.Tournaments.takeIf { liveTournaments.isNotEmpty() }
                )

                else -> listOfNotNull(
                    SearchTarget.Events.takeIf { upcomingEvents.isNotEmpty() || liveEvents.isNotEmpty() },
                    SearchTarget.Tournaments.takeIf { upcomingTournaments.isNotEmpty() || liveTournaments.isNotEmpty() }
                )
            }
        }

        /**
         * Without a line type, live events come before upcoming ones. The descending sort on a
         * boolean puts favorite-discipline events first, and because the sort is stable, each
         * group keeps its order.
         */
        fun eventsByLineType(lineType: LineType?, favoriteDiscipline: Set<Int>): List<Event> {
            return when (lineType) {
                LineType.UPCOMING -> upcomingEvents

                LineType.LIVE -> liveEvents

                else -> liveEvents + upcomingEvents
            }.sortedWith(compareByDescending<Event> {
                it.tournamentDto.sportId in favoriteDiscipline
            })
        }

        fun tournamentsByLineType(lineType: LineType?, favoriteDiscipline: Set<Int>): List<Tournament> {
            return when (lineType) {
                LineType.UPCOMING -> {
                    upcomingTournaments
                }

                LineType.LIVE -> {
                    liveTournaments
                }

                else -> {
                    // Set.add returns false for a competition id already seen, so the filter keeps
                    // the first copy; live tournaments come first and win over their upcoming
                    // duplicates.
                    val ids = mutableSetOf<Int>()
                    (liveTournaments + upcomingTournaments).filter {
                        ids.add(it.tournamentDto.competitionId)
                    }
                }
            }.sortedWith(compareByDescending<Tournament> {
                it.tournamentDto.sportId in favoriteDiscipline
            }.thenBy {
                // Ties on the favorite flag are ordered by stripped competition name.
                it.tournamentDto.strippedCompetitionName()
            })
        }
    }
}
