package com.meldalor.search.impl.fon.ui.data

import com.meldalor.core.api.domain.CompositeQuoteID
import com.meldalor.core.sportbook.api.event.LineEventData
import com.meldalor.core.sportbook.api.quote.domain.LineQuoteData
import com.meldalor.core.sportbook.api.scorechange.ScoreInfo

/**
 * The events, quotes and scores of the results shown: a quote tapped is looked up here, and the
 * next results' quote and score changes are found against it.
 */
data class SearchCompoundUpdateBundle(
    val quotes: Map<CompositeQuoteID, LineQuoteData> = emptyMap(),
    val events: Map<Int, LineEventData> = emptyMap(),
    val scores: Map<Int, ScoreInfo> = emptyMap()
)
