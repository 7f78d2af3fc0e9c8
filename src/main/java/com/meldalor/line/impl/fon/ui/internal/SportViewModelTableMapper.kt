/*
 * Turns a loaded sport table into the table view's LineState. An empty table gives the default
 * state, and an error table gives that state with one problem row. For a loaded table, the
 * selected discipline's section supplies the market bar, the column headers and the tournaments.
 * Each tournament adds a sticky header and, only when it is expanded, one row per event that
 * passes the filter, built by mapEvent. Formatting of sections, scores, team names, times and
 * expansion flags goes to the common mapper, and each event's quote cells go to the quote state
 * mapper. All selection and expansion state comes in as arguments, so the mapper holds no state of
 * its own.
 */
package com.meldalor.line.impl.fon.ui.internal

import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.impl.fon.ext.toProblemStateVO
import com.meldalor.core.sportbook.api.event.CompositeMarket
import com.meldalor.core.sportbook.api.event.CompositeMarketID
import com.meldalor.core.sportbook.api.event.Event
import com.meldalor.core.sportbook.api.event.EventTime
import com.meldalor.core.sportbook.api.event.EventType
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.event.Tournament
import com.meldalor.core.sportbook.api.event.TranslationType
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider
import com.meldalor.core.uikit.widgets.buttons.MarketVO
import com.meldalor.feature.favoriteteam.api.ui.data.IFavoriteFlagLoaderProvider
import com.meldalor.line.commons.domain.data.SportTable
import com.meldalor.line.commons.ui.filter.ILineFilter
import com.meldalor.line.impl.fon.ui.data.LineState
import com.meldalor.line.impl.fon.ui.data.TournamentInfo
import com.meldalor.line.impl.fon.ui.vo.LineTournamentVO
import com.meldalor.line.impl.fon.ui.vo.table.LineTableComplexTournamentHeaderVO
import com.meldalor.line.impl.fon.ui.vo.table.LineTableEventVO
import com.solrerix.core.common.data.Optional
import com.solrerix.ui.core.common.ext.asVO
import com.solrerix.ui.footer.api.FooterState
import javax.inject.Inject

/**
 * The line screen's state in the table view: the discipline chips, the chosen discipline's markets
 * (the chosen one, or the first), and for each tournament its header with the market's column
 * titles followed, when it is open, by its events that pass the filter, each with its quotes under
 * the columns (a tournament's own special market when one is chosen for it). With a filter that
 * leaves no events, the filter's empty message is the only row; a failed load shows its error.
 */
class SportViewModelTableMapper @Inject constructor(
    private val dateFormatFactory: IDateFormatFactory,
    private val sponsorLogoProvider: ISponsorLogoProvider,
    private val favouriteTeamFlagLoaderProvider: IFavoriteFlagLoaderProvider,
    private val appMetaInfo: IAppMetaInfo,
    private val appFeatures: IAppFeatures,
    private val quoteStateMapper: ISportViewModelTableQuoteStateMapper,
    private val commonMapper: ISportViewModelCommonMapper
) : ISportViewModelTableMapper {

    /**
     * Each selection map is looked up by tournament ID: selectedSpecialMarkets can replace the
     * discipline market for one tournament, and expandedEvents yields that tournament's per-event
     * flags. isFirstFetch gates the item scroll target and selectedTournament, and it can also
     * trigger the discipline scroll.
     */
    override fun mapLineState(
        table: SportTable,
        lineType: LineType,
        filter: ILineFilter,
        selectedTournamentsInfo: Map<Int, TournamentInfo>,
        selectedDisciplineID: Optional<Int>,
        selectedMarketID: Optional<CompositeMarketID>,
        expandedEvents: Map<Int, Map<Int, Boolean>>,
        selectedSpecialMarkets: Map<Int, CompositeMarketID>,
        isFirstFetch: Boolean,
        shouldScrollToSelectedDiscipline: Boolean,
        initialDisciplineID: Int?,
        initialTournamentID: Int?,
        footerState: FooterState
    ): LineState {
        // Empty and error tables return early, so the code below only runs on loaded data. An
        // error keeps the default state's other fields and shows only the problem row.
        val data = when (table) {
            is SportTable.Empty -> return LineState.default
            is SportTable.Error -> return LineState.default.copy(items = listOf(table.errorData.toProblemStateVO()))
            is SportTable.Success -> table.data
        }

        val disciplineID = selectedDisciplineID.toNullable()
        // The chips are built before the section lookup, so they still appear when no section
        // matches.
        val disciplines = commonMapper.mapSections(disciplineID, data.sections, appMetaInfo.appVariant)
        // indexOfFirst gives -1 when nothing matches, for example with no selected discipline.
        // getOrNull(-1) is then null, so the early return below gives chips with an empty item
        // list.
        val sectionIndex = data.sections.indexOfFirst { it.discipline.disciplineID == disciplineID }
        val discipline = data.sections.getOrNull(sectionIndex)?.discipline
            ?: return LineState(disciplines = disciplines, items = emptyList())

        // A stale or absent market ID falls back to the discipline's first market. With no markets
        // at all, market is null: the state's headers become null, and the tournament headers get
        // empty column lists unless a special market applies.
        val market = discipline.markets.firstOrNull { it.compositeMarketID == selectedMarketID.toNullable() }
            ?: discipline.markets.firstOrNull()

        val items = mutableListOf<IViewObject>()
        // This is set only for the initial tournament on the first fetch, as that tournament
        // header's index in items. Example: tournament A is expanded with two events (indices 0,
        // 1, 2) and B is expanded with one (3, 4), so a target third tournament gets 5.
        var scrollToItemPosition: Int? = null
        // A special market applies only if its ID is selected for this tournament and that market
        // is still among the tournament's special markets. Otherwise the shared market is used.
        discipline.tournaments.forEach { tournament ->
            val tournamentMarket = selectedSpecialMarkets[tournament.tournamentID]
                ?.let { id -> tournament.specialMarkets.firstOrNull { it.compositeMarketID == id } }
                ?: market
            val isExpanded = commonMapper.isTournamentExpanded(tournament, selectedTournamentsInfo)
            // The position is recorded before the header is appended, so it points at the header
            // row itself.
            if (tournament.tournamentID == initialTournamentID && isFirstFetch) {
                scrollToItemPosition = items.size
            }
            // The header is added for every tournament, even a collapsed one or one whose events
            // all fail the filter. Its column titles follow tournamentMarket, so a tournament with
            // a special market can show other columns than the state's headers.
            items += LineTableComplexTournamentHeaderVO(
                id = "tournament_header_${tournament.tournamentID}",
                tournament = LineTournamentVO(
                    id = "tournament_${tournament.tournamentID}",
                    tournamentID = tournament.tournamentID,
                    name = tournament.tournamentName.asVO(),
                    isExpanded = isExpanded
                ),
                headers = tournamentMarket?.headers.orEmpty().map { it.title.asVO() },
                isStickyHeader = true
            )
            if (isExpanded) {
                // Collapsed tournaments add only their header. Each shown event receives this
                // tournament's slice of expandedEvents, which is empty when nothing was recorded
                // for it.
                tournament.events
                    .filter { filter.isSatisfiedBy(it) }
                    .forEach { event ->
                        items += mapEvent(event, tournament, tournamentMarket, expandedEvents[tournament.tournamentID].orEmpty())
                    }
            }
        }

        // This scans every tournament, collapsed ones included, so collapsing every tournament
        // does not bring up the empty message.
        val hasEvents = discipline.tournaments.any { tournament -> tournament.events.any { filter.isSatisfiedBy(it) } }
        // The message replaces the rows only when a filter type is set; with no filter and no
        // matching events, the headers stay. A null or empty availableTranslations counts as
        // having no translations.
        val shownItems = if (!hasEvents && filter.type != null) {
            listOf(
                commonMapper.createProblemStateVO(
                    hasNoTranslations = discipline.availableTranslations?.isEmpty() ?: true,
                    hasAudioTranslations = discipline.availableTranslations?.contains(TranslationType.AUDIO) == true,
                    filterType = filter.type,
                    appVariant = appMetaInfo.appVariant,
                    lineType = lineType
                )
            )
        } else {
            items
        }

        // The market bar and the top headers always follow the discipline market, never a
        // tournament's special market.
        return LineState(
            disciplines = disciplines,
            items = shownItems,
            markets = discipline.markets.map {
                // isSelected compares whole markets, so when the requested ID was missing, the
                // fallback first market is the one marked selected.
                MarketVO(id = it.compositeMarketID, name = it.marketName.asVO(), isSelected = it == market)
            },
            headers = market?.headers?.map { it.title.asVO() },
            scrollToDisciplinePosition = sectionIndex.takeIf { shouldScrollToSelectedDiscipline || isFirstFetch },
            selectedDiscipline = discipline.disciplineID,
            scrollToItemPosition = scrollToItemPosition,
            selectedTournament = initialTournamentID.takeIf { isFirstFetch }
        )
    }

    /**
     * The market only supplies the column headers that the quote state mapper lays quotes against.
     * The quotes themselves come from every market of the event.
     */
    private fun mapEvent(
        event: Event,
        tournament: Tournament,
        market: CompositeMarket?,
        expandedEvents: Map<Int, Boolean>
    ): LineTableEventVO {
        // Every market's quote groups are flattened into one list. Whether that list is empty also
        // feeds isEventExpanded below.
        val quotes = event.quotesByMarketID.values.flatten().flatMap { it.quotes }
        val scores = commonMapper.mapScore(event)
        // A non-live time leaves liveTime null, so isPaused is false and extraTime and timeout are
        // null. Finished by penalty also requires a penalty state in the scores.
        val liveTime = event.eventTime as? EventTime.Live
        val isFinished = event.eventTime is EventTime.Finished
        return LineTableEventVO(
            id = "event_${event.eventID}",
            disciplineId = event.metaInfo.disciplineID,
            tournamentID = tournament.tournamentID,
            eventId = event.eventID,
            teamNames = commonMapper.mapTeamNames(event.eventType),
            eventScore = scores,
            eventTime = commonMapper.mapEventTime(event.eventTime, event.isLive()),
            namePrefix = event.eventType.namePrefix,
            isBlocked = event.isBlocked,
            isMatchCenterExist = event.translationInfo.hasMatchCenterStream,
            isTranslationExist = event.translationInfo.hasVideoStream,
            isAudioTranslationExist = event.translationInfo.hasAudioStream,
            hasStatistics = event.hasStatistics,
            isMatchOfTheDay = event.isMatchOfTheDay,
            isSubscribed = event.isInFavorite,
            isPaused = liveTime?.timeout != null,
            quoteState = quoteStateMapper.mapQuoteState(
                marketHeaders = market?.headers.orEmpty(),
                quotes = quotes,
                hasSpecialMarkets = tournament.specialMarkets.isNotEmpty(),
                hasAnyQuote = event.hasAnyQuote,
                isNotMatch = event.eventType.isNotMatch,
                allQuotesCount = event.allQuotesCount,
                isQuotesCountWidgetNeeded = event.allQuotesCount > 0,
                isEventBlocked = event.isBlocked,
                isEventFinished = isFinished,
                isEventFinishedByPenalty = isFinished && event.eventScores?.penaltyState != null,
                evenQuoteStyleRes = null,
                oddQuoteStyleRes = null
            ),
            serving = (event.eventType as? EventType.FullTeamEvent)?.servingTeam,
            isExpandable = event.subEvents.isNotEmpty(),
            isExpanded = commonMapper.isEventExpanded(event, expandedEvents, quotes.isEmpty()),
            isClickable = !event.noEventView,
            isMeldalorOvertime = false,
            extraEventTitle = null,
            eventPenaltyVO = commonMapper.mapEventPenalty(event),
            eventScoreChangeVO = commonMapper.mapEventScoreChange(event, scores),
            scoreComment = event.eventScores?.scoreComment.orEmpty(),
            extraEventComment = commonMapper.mapExtraEventComment(event),
            previousMatchScoreComment = event.eventScores?.previousMatchScoreComment.orEmpty(),
            additionalInfoComment = event.comment.orEmpty(),
            extraTime = liveTime?.extraTime,
            timeout = liveTime?.timeout,
            period = event.eventType.periodComment,
            lineType = event.lineType
        )
    }
}
