package com.meldalor.event.impl.ui.model

import com.meldalor.core.api.domain.CompositeQuoteID
import com.solrerix.domain.event.model.EventData
import com.solrerix.domain.event.model.QuoteData

/**
 * The lineup's events by id and their quotes by composite id: what a tapped quote is looked up in
 * and what the bet slip's items follow.
 */
data class CompoundUpdateBundle(
    val events: Map<Int, EventData> = emptyMap(),
    val quotes: Map<CompositeQuoteID, QuoteData> = emptyMap()
) {
    /** The events the bet slip's items are updated from. */
    val eventsUpdateInfo: List<EventData> get() = events.values.toList()
}
