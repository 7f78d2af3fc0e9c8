/*
 * Holds the server's flat results lists, any of which may be null, and resolves them into the
 * lookup form that results filtering works on.
 */
package com.meldalor.feature.results.commons.network.response

import com.meldalor.feature.results.commons.network.model.ResultDiscipline
import com.meldalor.feature.results.commons.network.model.ResultEvent
import com.meldalor.feature.results.commons.network.model.ResultTournament
import com.meldalor.feature.results.commons.network.utils.ResolvedResultsResponse

/** The results server's answer: flat lists of sports, tournaments and events (lastUpdate in seconds). */
class ResultsResponse(
    val lastUpdate: Long? = null,
    val disciplines: List<ResultDiscipline>? = null,
    val tournaments: List<ResultTournament>? = null,
    val events: List<ResultEvent>? = null,
) {
    /**
     * Null lists count as empty, and on duplicate ids the maps keep the last item. Events without
     * a parentId become main events; the rest are grouped under theirs, so two events with
     * parentId 7 give subEvents[7] two entries.
     */
    fun resolve(): ResolvedResultsResponse = ResolvedResultsResponse(
        disciplines.orEmpty().associateBy { it.id },
        tournaments.orEmpty().associateBy { it.id },
        events.orEmpty().filter { it.parentId == null },
        events.orEmpty().filter { it.parentId != null }.groupBy { it.parentId!! },
    )
}
