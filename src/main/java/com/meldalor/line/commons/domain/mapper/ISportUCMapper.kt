/*
 * Declares three steps that turn domain line data into screen data. mapEvents builds the
 * Discipline tree from disciplines, tournaments, events and the special-tables catalog.
 * updateQuotesAndEventsState takes that tree together with quote states and event subscriptions,
 * and mapSections groups disciplines into sections using the favourite discipline ids. The output
 * of mapEvents is the input type of the other two.
 */
package com.meldalor.line.commons.domain.mapper

import com.meldalor.core.api.domain.CompositeQuoteID
import com.meldalor.core.api.domain.quote.QuoteState
import com.meldalor.core.sportbook.api.event.Discipline
import com.meldalor.core.sportbook.api.event.Section
import com.meldalor.core.sportbook.api.logo.data.CountryFlag
import com.meldalor.core.sportbook.commons.specialtablescatalog.data.SportCatalog
import com.meldalor.line.commons.domain.data.SportDiscipline
import com.meldalor.line.commons.domain.data.SportEvent
import com.meldalor.line.commons.domain.data.SportTournament
import com.meldalor.subscription.api.domain.data.EventSubscription
import com.meldalor.visualsettings.api.VisualEventMode

/** Builds the line screen's tree (disciplines, tournaments, events) and its sections. */
interface ISportUCMapper {
    /**
     * prevEvents is passed beside events, so the mapping can compare the previous event list with
     * the current one.
     */
    fun mapEvents(
        disciplines: List<SportDiscipline>,
        viewMode: VisualEventMode,
        selectedDisciplineIds: Set<Int>,
        sortedMarketIDs: Set<Int>,
        tournaments: List<SportTournament>,
        countryFlagsByTournamentID: Map<Int, CountryFlag>,
        prevEvents: List<SportEvent>,
        events: List<SportEvent>,
        catalog: SportCatalog
    ): List<Discipline>

    /**
     * Quote states are keyed by CompositeQuoteID and subscriptions by event id; the result is a
     * new discipline list.
     */
    fun updateQuotesAndEventsState(
        disciplines: List<Discipline>,
        quoteStates: Map<CompositeQuoteID, QuoteState>,
        eventsWithSubscription: Map<Int, EventSubscription>
    ): List<Discipline>

    fun mapSections(disciplines: List<Discipline>, favoriteDisciplineIds: Set<Int>): List<Section.DisciplineSection>
}
