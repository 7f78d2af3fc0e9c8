package com.meldalor.line.commons.domain.mapper

import com.meldalor.core.sportbook.api.event.Event
import com.meldalor.core.sportbook.api.event.Market
import com.meldalor.line.commons.domain.data.SportEvent

/** The root events of a tournament with their sub-events, scores and quotes. */
interface ISportUCEventsMapper {
    fun mapEvents(prevEvents: List<SportEvent>, events: List<SportEvent>, specialMarkets: List<Market>): List<Event>
}
