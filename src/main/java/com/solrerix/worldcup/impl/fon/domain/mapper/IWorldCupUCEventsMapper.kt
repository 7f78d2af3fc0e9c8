package com.solrerix.worldcup.impl.fon.domain.mapper

import com.meldalor.core.sportbook.api.event.Discipline
import com.meldalor.core.sportbook.commons.specialtablescatalog.data.SportCatalog
import com.meldalor.line.commons.domain.data.SportEvent
import com.solrerix.worldcup.api.domain.model.WorldCupScheduleEvent
import com.meldalor.core.api.domain.CompositeQuoteID
import com.meldalor.core.api.domain.quote.QuoteState

/**
 * The line's events of the tournament as one discipline, quotes compared with the previous load; the
 * quotes marked with the bet slip's states (selected, in the coupon, fast bet).
 */
interface IWorldCupUCEventsMapper {
    fun mapEvents(
        prevEvents: List<SportEvent>,
        events: List<SportEvent>,
        catalog: SportCatalog,
        sortByStartTime: Boolean = false
    ): Discipline?

    fun updateQuotesState(discipline: Discipline?, quotesState: Map<CompositeQuoteID, QuoteState>): Discipline?

    fun updateQuotesState(
        scheduleItems: List<WorldCupScheduleEvent>?,
        quotesState: Map<CompositeQuoteID, QuoteState>
    ): List<WorldCupScheduleEvent>?
}
