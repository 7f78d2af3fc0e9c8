/*
 * mapLineState turns a successful table into a LineState in one pass. It finds the selected
 * discipline's section and walks its tournaments, adding rows to one list. It then decides whether
 * that list or a single problem row is shown, and fills in the scroll targets. mapEvent builds
 * each event row from the event, calling the common mapper for names, score, time, penalty and
 * comments, and the logo mapper for team logos. Nothing is kept between calls.
 */
package com.meldalor.line.impl.fon.ui.internal

import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.impl.fon.ext.toProblemStateVO
import com.meldalor.core.sportbook.api.event.Event
import com.meldalor.core.sportbook.api.event.EventTime
import com.meldalor.core.sportbook.api.event.EventType
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.event.TranslationType
import com.meldalor.core.sportbook.api.logo.ILogoMapper
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider
import com.meldalor.core.sportbook.impl.fon.quotes.mapper.IQuoteGroupMapper
import com.meldalor.feature.favoriteteam.api.ui.data.IFavoriteFlagLoaderProvider
import com.meldalor.line.commons.domain.data.SportTable
import com.meldalor.line.commons.ui.filter.ILineFilter
import com.meldalor.line.impl.fon.ui.data.LineState
import com.meldalor.line.impl.fon.ui.data.TournamentInfo
import com.meldalor.line.impl.fon.ui.vo.LineClassicEventVO
import com.meldalor.line.impl.fon.ui.vo.LineTournamentVO
import com.solrerix.core.common.data.Optional
import com.solrerix.ui.core.common.ext.asVO
import com.solrerix.ui.footer.api.FooterState
import javax.inject.Inject

/**
 * The line screen's state in the classic view: the discipline chips, and for each tournament of the
 * chosen discipline its row followed, when it is open, by its events that pass the filter, each
 * with the button over its sub-events when it has some. With a filter that leaves no events, the
 * filter's empty message is the only row; a failed load shows its error. Team events show their
 * teams' logos. The quote group mapper is taken as the factory passes it; the event row has no
 * quote groups to fill.
 */
class SportViewModelClassicMapper @Inject constructor(
    private val dateFormatFactory: IDateFormatFactory,
    private val sponsorLogoProvider: ISponsorLogoProvider,
    private val favouriteTeamFlagLoaderProvider: IFavoriteFlagLoaderProvider,
    private val appMetaInfo: IAppMetaInfo,
    private val appFeatures: IAppFeatures,
    private val commonMapper: ISportViewModelCommonMapper,
    private val quoteGroupMapper: IQuoteGroupMapper,
    private val logoMapper: ILogoMapper
) : ISportViewModelClassicMapper {

    override fun mapLineState(
        table: SportTable,
        lineType: LineType,
        filter: ILineFilter,
        selectedTournamentsInfo: Map<Int, TournamentInfo>,
        selectedDisciplineID: Optional<Int>,
        expandedEvents: Map<Int, Map<Int, Boolean>>,
        isFirstFetch: Boolean,
        shouldScrollToSelectedDiscipline: Boolean,
        initialDisciplineID: Int?,
        initialTournamentID: Int?,
        footerState: FooterState
    ): LineState {
        // Only a successful load goes on; Empty gives the default state, and Error gives the
        // default state with a single problem row.
        val data = when (table) {
            is SportTable.Empty -> return LineState.default
            is SportTable.Error -> return LineState.default.copy(items = listOf(table.errorData.toProblemStateVO()))
            is SportTable.Success -> table.data
        }

        // An empty Optional becomes null, which matches no section below.
        val disciplineID = selectedDisciplineID.toNullable()
        val disciplines = commonMapper.mapSections(disciplineID, data.sections, appMetaInfo.appVariant)
        // indexOfFirst gives -1 when nothing matches, and getOrNull(-1) is null, so an unmatched
        // ID yields the chips with no rows.
        val sectionIndex = data.sections.indexOfFirst { it.discipline.disciplineID == disciplineID }
        val discipline = data.sections.getOrNull(sectionIndex)?.discipline
            ?: return LineState(disciplines = disciplines, items = emptyList())

        val items = mutableListOf<IViewObject>()
        // Stays null unless a tournament matches initialTournamentID; if several match, the last
        // one wins.
        var scrollToItemPosition: Int? = null
        discipline.tournaments.forEach { tournament ->
            val isExpanded = commonMapper.isTournamentExpanded(tournament, selectedTournamentsInfo)
            if (tournament.tournamentID == initialTournamentID) {
                // Taken before the tournament row is added, so it is that row's index. With a
                // closed first tournament (one row) it is 1. With an open first tournament holding
                // two events that both pass the filter, one of them with sub-events, it is 4.
                scrollToItemPosition = items.size
            }
            // The prefixes keep tournament ids and event ids apart when their numbers coincide.
            items += LineTournamentVO(
                id = "tournament_${tournament.tournamentID}",
                tournamentID = tournament.tournamentID,
                name = tournament.tournamentName.asVO(),
                isExpanded = isExpanded
            )
            // A closed tournament adds only its own row; its events are neither filtered nor
            // mapped.
            if (isExpanded) {
                // Only events that pass the filter are mapped. Each event's expansion is read from
                // its tournament's entry in expandedEvents, which is empty when absent.
                // isQuotesEmpty is true when the event has no quotes by market.
                tournament.events
                    .filter { filter.isSatisfiedBy(it) }
                    .forEach { event ->
                        val isEventExpanded = commonMapper.isEventExpanded(
                            event,
                            expandedEvents[tournament.tournamentID].orEmpty(),
                            event.quotesByMarketID.isEmpty()
                        )
                        items += mapEvent(event, tournament.tournamentID, isEventExpanded)
                        // The collapse button follows its event's row and exists only for events
                        // with sub-events.
                        if (event.subEvents.isNotEmpty()) {
                            items += commonMapper.createCollapseButton(event.eventID, tournament.tournamentID, isEventExpanded)
                        }
                    }
            }
        }

        // Checks every tournament, closed ones too, so a filter that matches only events in closed
        // tournaments still keeps the normal rows.
        val hasEvents = discipline.tournaments.any { tournament -> tournament.events.any { filter.isSatisfiedBy(it) } }
        // Without a filter type, an empty list stays empty instead of turning into a message.
        val shownItems = if (!hasEvents && filter.type != null) {
            // A null translation list counts as having no translations, and audio is then reported
            // as absent.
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

        // The discipline scroll index is at least 0 here because a section was found, and it is
        // given only on the first fetch or when a scroll was asked for. selectedTournament echoes
        // the request even if no row matched it.
        return LineState(
            disciplines = disciplines,
            items = shownItems,
            scrollToDisciplinePosition = sectionIndex.takeIf { shouldScrollToSelectedDiscipline || isFirstFetch },
            selectedDiscipline = discipline.disciplineID,
            scrollToItemPosition = scrollToItemPosition,
            selectedTournament = initialTournamentID
        )
    }

    private fun mapEvent(event: Event, tournamentID: Int, isExpanded: Boolean): LineClassicEventVO {
        // Computed once and passed to both the score field and the score change mapping.
        val scores = commonMapper.mapScore(event)
        val liveTime = event.eventTime as? EventTime.Live
        val teams = event.eventType as? EventType.FullTeamEvent
        // Logos are looked up only for full team events; other events get null for both teams.
        val logos = teams?.let {
            logoMapper.getFullTeamLogos(event.metaInfo.disciplineID, it.team1Id, it.team1Logo, it.team2Id, it.team2Logo)
        }
        return LineClassicEventVO(
            id = "event_${event.eventID}",
            eventId = event.eventID,
            tournamentID = tournamentID,
            disciplineId = event.metaInfo.disciplineID,
            logoTeam1 = logos?.logoTeam1,
            logoTeam2 = logos?.logoTeam2,
            teamNames = commonMapper.mapTeamNames(event.eventType),
            namePrefix = event.eventType.namePrefix?.asVO(),
            eventScore = scores,
            eventTime = commonMapper.mapEventTime(event.eventTime, event.isLive()),
            isBlocked = event.isBlocked,
            isMatchCenterExist = event.translationInfo.hasMatchCenterStream,
            isTranslationExist = event.translationInfo.hasVideoStream,
            isAudioTranslationExist = event.translationInfo.hasAudioStream,
            hasStatistics = event.hasStatistics,
            isExpanded = isExpanded,
            subEvents = null,
            isMatchOfTheDay = event.isMatchOfTheDay,
            serving = (event.eventType as? EventType.FullTeamEvent)?.servingTeam,
            isMeldalorOvertime = false,
            extraEventTitle = null,
            eventPenaltyVO = commonMapper.mapEventPenalty(event),
            eventScoreChangeVO = commonMapper.mapEventScoreChange(event, scores),
            scoreComment = event.eventScores?.scoreComment.orEmpty(),
            additionalInfoComment = event.comment.orEmpty(),
            extraEventScoreComment = commonMapper.mapExtraEventComment(event),
            previousMatchScoreComment = event.eventScores?.previousMatchScoreComment.orEmpty(),
            extraTime = liveTime?.extraTime,
            timeout = liveTime?.timeout,
            period = event.eventType.periodComment,
            isClickable = !event.noEventView
        )
    }
}
