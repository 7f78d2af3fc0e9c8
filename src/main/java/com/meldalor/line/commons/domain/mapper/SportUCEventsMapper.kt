/*
 * Maps the loaded events of one tournament into root [Event]s. mapEvents indexes the previous
 * snapshots by id and groups the non-root events under their root's id. For each root event it
 * then asks the scores, sub-events and quotes mappers for those parts, passing the previous
 * snapshot of the same id where there is one. mapType chooses between a team-against-team and a
 * single-team type. The result keeps the order of the root events in the input.
 */
package com.meldalor.line.commons.domain.mapper

import com.meldalor.core.sportbook.api.event.Event
import com.meldalor.core.sportbook.api.event.EventCommentExtractor
import com.meldalor.core.sportbook.api.event.EventCommentType
import com.meldalor.core.sportbook.api.event.EventMetaInfo
import com.meldalor.core.sportbook.api.event.EventType
import com.meldalor.core.sportbook.api.event.Market
import com.meldalor.core.sportbook.api.event.TranslationInfo
import com.meldalor.line.commons.domain.data.SportEvent
import javax.inject.Inject

/**
 * Root events become [Event]s in the given order, each with its sub-events (the given events whose
 * root it is), its scores and its quotes, compared with the previous load of the same event.
 */
class SportUCEventsMapper @Inject constructor(
    private val subEventsMapper: ISportUCSubEventsMapper,
    private val scoresMapper: ISportUCScoresMapper,
    private val quotesMapper: ISportUCQuotesMapper
) : ISportUCEventsMapper {

    /**
     * The special markets reach only the root event's quotes; the sub-events mapper maps sub-event
     * quotes with an empty list of special markets.
     */
    override fun mapEvents(prevEvents: List<SportEvent>, events: List<SportEvent>, specialMarkets: List<Market>): List<Event> {
        // associateBy keeps the last entry for a repeated id, so with two snapshots of one event
        // the later one is compared. An event with no snapshot gets null, which is passed on as-is
        // to the scores and quotes mappers.
        val prevEventsById = prevEvents.associateBy { it.eventID }
        // Sub-events are reached only through their root's id, so a sub-event whose root is not
        // among the given root events is never mapped.
        val subEventsByRootId = events.filterNot { it.isRootEvent }.groupBy { it.rootEventID }
        // Only root events become items, which is why rootEventID is always null on the result.
        return events.filter { it.isRootEvent }.map { event ->
            val prevEvent = prevEventsById[event.eventID]
            // One extractor serves both the type (its period comment) and the shown comment, which
            // asks for the comment without every EventCommentType value.
            val comment = EventCommentExtractor(event.generalComment)
            // isInFavorite is false here; SportUCMapper.updateQuotesAndEventsState later sets it,
            // and the quote flags, from the subscriptions and quote states.
            Event(
                eventID = event.eventID,
                rootEventID = null,
                eventKindID = event.eventKind,
                specialGroupName = null,
                metaInfo = EventMetaInfo(event.disciplineID, event.disciplineName, event.tournamentID, event.tournamentName),
                eventType = mapType(event, comment),
                eventTime = SportUCEventTime.of(event),
                eventScores = scoresMapper.mapScores(event, prevEvent),
                subEvents = subEventsMapper.mapSubEvents(prevEvents, subEventsByRootId[event.eventID].orEmpty()),
                lineType = event.lineType,
                quotesByMarketID = quotesMapper.mapQuotes(prevEvent, event, specialMarkets),
                allQuotesCount = event.allQuotesCount,
                comment = comment.getCommentWithout(EventCommentType.values().toList()),
                translationInfo = TranslationInfo(event.translationProviders),
                statisticsType = event.statisticsType,
                isMatchOfTheDay = event.isMatchOfTheDay,
                isBlocked = event.isBlocked,
                isInFavorite = false,
                sortOrder = event.sortOrder,
                extraEvent = event.currentExtraEvent,
                specialTableId = event.specialTableId,
                noEventView = event.noEventView,
                cyberSportStatisticsProviderID = event.cyberSportStatisticsProviderID
            )
        }
    }

    /**
     * Two named teams (an id of 0 counts as none) make a team-against-team event unless the line
     * marks it as no match; anything else is a single-team event. The name prefix is taken out of
     * the name, as the top does.
     */
    private fun mapType(event: SportEvent, comment: EventCommentExtractor): EventType {
        // A prefix equal to the whole name is dropped, so a name is never blanked by its own
        // prefix: prefix "Cup" on name "Cup" leaves the name "Cup" with no prefix.
        val prefix = event.namePrefix?.takeIf { it != event.eventName }
        // replace removes every occurrence of the prefix, not only a leading one, and trim strips
        // the space left behind: prefix "Final." on "Final. A - B" gives "A - B".
        val name = prefix?.let { event.eventName.replace(it, "").trim() } ?: event.eventName
        // An id of 0 counts as missing, the same as a null id for team 2.
        val team1Id = event.team1Id.takeIf { it != 0 }
        val team2Id = event.team2Id?.takeIf { it != 0 }
        val team1Name = event.team1Name
        val team2Name = event.team2Name
        // All four values must be present; isNotMatch forces the single-team type even when both
        // teams are named.
        return if (team1Id != null && team2Id != null && team1Name != null && team2Name != null && !event.isNotMatch) {
            EventType.FullTeamEvent(
                team1Id, team2Id, team1Name, team2Name, event.team1Logo, event.team2Logo,
                event.team1UseRegionFlag, event.team2UseRegionFlag, event.team1CountryFlag, event.team2CountryFlag,
                event.servingTeam, name, prefix, event.isNotMatch, comment.periodComment
            )
        } else {
            // This branch passes the raw team1Id, so an id of 0 reaches the single-team type
            // unchanged.
            EventType.SingleTeamEvent(
                event.team1Id, event.team1Logo, event.team1CountryFlag, event.team1UseRegionFlag, event.team1RegionId,
                name, prefix, event.isNotMatch, comment.periodComment
            )
        }
    }
}
