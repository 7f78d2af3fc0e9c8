package com.meldalor.event.impl.ui.catalog

import com.meldalor.core.api.domain.CompositeQuoteID
import com.meldalor.core.api.domain.QuoteChange
import com.meldalor.core.api.domain.quote.QuoteState
import com.meldalor.core.sportbook.api.logo.data.TeamLogo
import com.meldalor.event.commons.ui.model.EventTablesExtraInfo
import com.solrerix.domain.event.model.EventData
import com.solrerix.domain.event.model.QuoteData

/**
 * What every catalog table creator reads about the event page: the main event ([eventData]) and
 * all the lineup's events by id, their quotes by event id and quote id, the bet slip's quote
 * states, the quote moves, the team logos and the user's table choices.
 */
data class EventCatalogGeneralInfoBundle(
    val eventData: EventData,
    val events: Map<Int, EventData>,
    val quotesByEventID: Map<Int, Map<Int, QuoteData>>,
    val quoteStates: Map<CompositeQuoteID, QuoteState>,
    val quoteChanges: Map<CompositeQuoteID, QuoteChange>,
    val logos: Map<Int, TeamLogo>,
    val tablesExtraInfo: EventTablesExtraInfo
) {
    /** The main event is blocked: its tables show every quote blocked. */
    val isEventBlocked: Boolean get() = eventData.isBlocked
}
