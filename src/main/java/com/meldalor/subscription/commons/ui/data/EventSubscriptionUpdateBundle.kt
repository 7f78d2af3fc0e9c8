package com.meldalor.subscription.commons.ui.data

import com.meldalor.core.api.domain.CompositeQuoteID
import com.meldalor.core.sportbook.api.event.LineEventData
import com.meldalor.core.sportbook.api.quote.domain.LineQuoteData
import com.meldalor.core.sportbook.api.scorechange.ScoreInfo

/** The followed events' quotes, scores and events by id, and the events for the bet slip's update. */
class EventSubscriptionUpdateBundle(
    val quotes: Map<CompositeQuoteID, LineQuoteData> = emptyMap(),
    val scores: Map<Int, ScoreInfo> = emptyMap(),
    val events: Map<Int, LineEventData> = emptyMap(),
    val eventsUpdateInfo: List<LineEventData> = emptyList()
)
