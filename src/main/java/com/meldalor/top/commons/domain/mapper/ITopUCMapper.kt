package com.meldalor.top.commons.domain.mapper

import com.meldalor.core.api.domain.CompositeQuoteID
import com.meldalor.core.api.domain.quote.QuoteState
import com.meldalor.core.sportbook.api.event.Discipline
import com.meldalor.core.sportbook.api.event.Section
import com.meldalor.core.sportbook.api.event.SmartFilter
import com.meldalor.top.commons.domain.models.TopEvent
import com.meldalor.top.commons.domain.models.TopSmartFilter

/**
 * Builds the top screen's tree (disciplines, tournaments, events) from the top events of the
 * previous and the new load, and lays it out in sections.
 */
interface ITopUCMapper {
    fun mapEvents(
        disciplines: List<TopEvent>,
        activeLineType: List<TopEvent>
    ): List<Discipline>

    fun mapSuperTopEvents(
        superTopEvents: List<TopEvent>,
        activeLineType: List<TopEvent>
    ): List<Discipline>

    fun updateQuotesState(
        data: List<Discipline>,
        quotesState: Map<CompositeQuoteID, QuoteState>
    ): List<Discipline>

    fun mapSmartFilters(
        smartFilters: List<TopSmartFilter>,
        activeSmartFilterID: Int?,
        smartFilterEvents: List<Discipline>
    ): List<SmartFilter>

    fun mapSections(
        superTop: List<Discipline>,
        disciplines: List<Discipline>,
        smartFilters: List<SmartFilter>,
        favouriteDisciplines: Set<Int>
    ): List<Section>
}
