package com.meldalor.line.commons.domain.mapper

import com.meldalor.core.sportbook.api.event.SubEvent
import com.meldalor.line.commons.domain.data.SportEvent

/** The sub-events (child events) of a line event, each with its quotes' changes since the previous load. */
interface ISportUCSubEventsMapper {
    fun mapSubEvents(prevEvents: List<SportEvent>, subEvents: List<SportEvent>): List<SubEvent>
}
