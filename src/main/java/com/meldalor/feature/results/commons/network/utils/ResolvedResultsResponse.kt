package com.meldalor.feature.results.commons.network.utils

import com.meldalor.feature.results.commons.network.model.ResultDiscipline
import com.meldalor.feature.results.commons.network.model.ResultEvent
import com.meldalor.feature.results.commons.network.model.ResultTournament

/** A results response joined up: sports and tournaments by id, the main events, sub events by their event. */
class ResolvedResultsResponse(
    val disciplines: Map<Long, ResultDiscipline>,
    val tournaments: Map<Long, ResultTournament>,
    val events: List<ResultEvent>,
    val subEvents: Map<Long, List<ResultEvent>>,
)
