/*
 * Turns a raw results response into the tournament list the screen shows. The response is first
 * resolved into id maps. EventsQuery then keeps the main events that pass three ANDed
 * restrictions: start time, sport and status. The remaining events are grouped by tournament,
 * sorted by start and paired with their sub events.
 */
package com.meldalor.feature.results.commons.domain

import com.meldalor.feature.results.commons.network.model.ResultDiscipline
import com.meldalor.feature.results.commons.network.model.ResultEvent
import com.meldalor.feature.results.commons.network.model.ResultTournament
import com.meldalor.feature.results.commons.network.response.ResultsResponse
import com.meldalor.feature.results.commons.network.utils.AbstractQuery
import com.meldalor.feature.results.commons.network.utils.ResolvedResultsResponse

/** The results to show: tournaments with their events (by start) and each event's sub events. */
class Results(val tournaments: List<Tournament>) {

    /**
     * discipline is null when the response lacks the tournament's sport. events arrive already
     * filtered and sorted.
     */
    class Tournament(val tournament: ResultTournament, val discipline: ResultDiscipline?, val events: List<Event>)

    class Event(val event: ResultEvent, val subEvents: List<ResultEvent>)

    /**
     * Runs its restriction over the resolved main events only, so sub events are never filtered
     * themselves.
     */
    private class EventsQuery(restriction: Restriction<ResultEvent>) : AbstractQuery<ResultEvent>(restriction) {
        override fun query(resolvedResponse: ResolvedResultsResponse): List<ResultEvent> =
            resolvedResponse.events.filter { restriction.isSatisfied(it) }
    }

    companion object {

        private fun restriction(test: (ResultEvent) -> Boolean) = object : AbstractQuery.Restriction<ResultEvent> {
            override fun isSatisfied(entity: ResultEvent): Boolean = test(entity)
        }

        /**
         * Any non-null status other than ACTIVE counts as over. For example, CANCELLED is shown or
         * hidden by the finished check box, while a null status follows the active one.
         */
        private fun ResultEvent.isOver() = status != null && status != ResultEvent.Status.ACTIVE

        /**
         * The events of the response that the filter shows, leaving out those that have not
         * started by [nowMillis]; tournaments without such events are left out.
         */
        fun filteredResultsFromResponse(response: ResultsResponse, filterState: IFilterState, nowMillis: Long): Results {
            val resolved = response.resolve()
            // startTime is in seconds, so it is scaled to milliseconds before the comparison. For
            // example, 1_700_000_000 becomes 1_700_000_000_000, and an event starting exactly at
            // nowMillis is kept.
            val query = EventsQuery(AbstractQuery.and(
                restriction { it.startTime * 1000 <= nowMillis },
                restriction { event ->
                    val disciplineId = resolved.tournaments[event.tournamentId]?.disciplineId
                    // An event whose tournament is missing from the response has no known sport
                    // and always passes this check.
                    disciplineId == null || filterState.isChecked(FilterItem.Sport(disciplineId))
                },
                restriction {
                    filterState.isChecked(if (it.isOver()) FilterItem.StatusFinished else FilterItem.StatusActive)
                },
            ))
            // blockingGet blocks the calling thread until the query's result is available.
            val events = query.performOn(resolved).blockingGet()
            // groupBy keeps tournaments in the order their first event appears. Events whose
            // tournament is missing are dropped even though they passed the filter.
            return Results(events.groupBy { it.tournamentId }.mapNotNull { (tournamentId, tournamentEvents) ->
                val tournament = resolved.tournaments[tournamentId] ?: return@mapNotNull null
                // The sport lookup may give null. Each event takes its sub events by its own id,
                // or none.
                Tournament(tournament, resolved.disciplines[tournament.disciplineId],
                    tournamentEvents.sortedBy { it.startTime }.map { Event(it, resolved.subEvents[it.id].orEmpty()) })
            })
        }
    }
}
