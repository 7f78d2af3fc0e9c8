/*
 * Maps the child events of one root into SubEvents, keeping their input order. Each sub-event's
 * quotes come from the quotes mapper, compared with the previous snapshot of the same id and with
 * no special markets. subEventKindIds is then derived from those mapped quotes, so it lists only
 * kinds that have quotes.
 */
package com.meldalor.line.commons.domain.mapper

import com.meldalor.core.sportbook.api.event.EventMetaInfo
import com.meldalor.core.sportbook.api.event.SubEvent
import com.meldalor.line.commons.domain.data.SportEvent
import javax.inject.Inject

/**
 * A sub-event keeps its own name, score and time; its quotes are compared with the previous load
 * of the same sub-event, and its kinds are listed by market.
 */
class SportUCSubEventsMapper @Inject constructor(
    private val quotesMapper: ISportUCQuotesMapper
) : ISportUCSubEventsMapper {

    /**
     * The previous events arrive unfiltered and are indexed by id; a sub-event with no snapshot is
     * compared with null.
     */
    override fun mapSubEvents(prevEvents: List<SportEvent>, subEvents: List<SportEvent>): List<SubEvent> {
        val prevEventsById = prevEvents.associateBy { it.eventID }
        return subEvents.map { event ->
            val quotes = quotesMapper.mapQuotes(prevEventsById[event.eventID], event, emptyList())
            // subEventKindIds holds, per market, the distinct non-null kind ids of its quotes:
            // kinds 3, 3, null and 5 give {3, 5}. The comment is the raw general comment, unlike
            // the root event's.
            SubEvent(
                subEventID = event.eventID,
                rootEventID = event.rootEventID,
                metaInfo = EventMetaInfo(event.disciplineID, event.disciplineName, event.tournamentID, event.tournamentName),
                lineType = event.lineType,
                eventKind = event.eventKind,
                eventName = event.eventName,
                score = event.mainScore,
                team1SpecialScore = event.team1SpecialScore,
                team2SpecialScore = event.team2SpecialScore,
                eventTime = SportUCEventTime.of(event),
                quotesByMarketID = quotes,
                subEventKindIds = quotes.mapValues { (_, data) -> data.flatMap { it.quotes }.mapNotNull { it.eventKindID }.toSet() },
                allQuotesCount = event.allQuotesCount,
                comment = event.generalComment,
                isBlocked = event.isBlocked,
                isScoreNotRequired = event.isScoreNotRequired
            )
        }
    }
}
