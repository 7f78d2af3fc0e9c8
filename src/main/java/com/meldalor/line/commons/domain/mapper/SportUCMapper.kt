/*
 * Builds the line's discipline tree and sets its user-dependent flags. mapEvents comes first: for
 * each selected discipline it filters the events, then gets the market columns from the markets
 * mapper and the tournaments from the tournaments mapper. updateQuotesAndEventsState copies that
 * tree, walking discipline, tournament, event and sub-event, and sets every quote flag and the
 * favourite flag from the given maps only. Because it overwrites those flags rather than adding to
 * them, it can run again on its own output after each state change. mapSections orders the result
 * for display.
 */
package com.meldalor.line.commons.domain.mapper

import com.meldalor.core.api.domain.CompositeQuoteID
import com.meldalor.core.api.domain.QuoteValues
import com.meldalor.core.api.domain.quote.QuoteState
import com.meldalor.core.sportbook.api.event.Discipline
import com.meldalor.core.sportbook.api.event.EventQuote
import com.meldalor.core.sportbook.api.event.QuoteData
import com.meldalor.core.sportbook.api.event.Section
import com.meldalor.core.sportbook.api.logo.data.CountryFlag
import com.meldalor.core.sportbook.commons.specialtablescatalog.data.SportCatalog
import com.meldalor.line.commons.domain.data.SportDiscipline
import com.meldalor.line.commons.domain.data.SportEvent
import com.meldalor.line.commons.domain.data.SportTournament
import com.meldalor.subscription.api.domain.data.EventSubscription
import com.meldalor.visualsettings.api.VisualEventMode
import javax.inject.Inject

/**
 * Every discipline of the line is listed; only the selected ones are loaded, with their
 * tournaments and the market columns of their loaded events.
 */
class SportUCMapper @Inject constructor(
    private val marketsMapper: ISportUCMarketsMapper,
    private val tournamentsMapper: ISportUCTournamentsMapper
) : ISportUCMapper {

    /**
     * The disciplines keep their input order. Events whose discipline is not in the list are never
     * mapped.
     */
    override fun mapEvents(
        disciplines: List<SportDiscipline>,
        viewMode: VisualEventMode,
        selectedDisciplineIds: Set<Int>,
        sortedMarketIDs: Set<Int>,
        tournaments: List<SportTournament>,
        countryFlagsByTournamentID: Map<Int, CountryFlag>,
        prevEvents: List<SportEvent>,
        events: List<SportEvent>,
        catalog: SportCatalog
    ): List<Discipline> = disciplines.map { discipline ->
        val isLoaded = discipline.disciplineID in selectedDisciplineIds
        // An unselected discipline still appears, with isLoaded false and no markets or
        // tournaments.
        val disciplineEvents = if (isLoaded) events.filter { it.disciplineID == discipline.disciplineID } else emptyList()
        Discipline(
            disciplineID = discipline.disciplineID,
            disciplineName = discipline.disciplineName,
            markets = if (isLoaded) marketsMapper.mapMarkets(disciplineEvents, sortedMarketIDs, catalog, viewMode) else emptyList(),
            tournaments = if (isLoaded) {
                // Tournaments are filtered to the discipline as well. The previous events go in
                // whole, since the lower mappers look them up by id.
                tournamentsMapper.mapTournaments(
                    tournaments.filter { it.disciplineID == discipline.disciplineID },
                    countryFlagsByTournamentID, prevEvents, disciplineEvents, catalog
                )
            } else {
                emptyList()
            },
            availableTranslations = discipline.translations,
            availableStatistics = emptyList(),
            millisUntilFirstEvent = discipline.time,
            isLoaded = isLoaded
        )
    }

    /**
     * Each quote takes its own state (in the coupon, selected, fast bet); the states of its event
     * mark the quotes that are combined with, part of, or independent of a chosen quote. An event
     * is in the favourites when the user subscribed to it.
     */
    override fun updateQuotesAndEventsState(
        disciplines: List<Discipline>,
        quoteStates: Map<CompositeQuoteID, QuoteState>,
        eventsWithSubscription: Map<Int, EventSubscription>
    ): List<Discipline> = disciplines.map { discipline ->
        discipline.copy(tournaments = discipline.tournaments.map { tournament ->
            tournament.copy(events = tournament.events.map { event ->
                event.copy(
                    quotesByMarketID = event.quotesByMarketID.withStates(quoteStates),
                    subEvents = event.subEvents.map { it.copy(quotesByMarketID = it.quotesByMarketID.withStates(quoteStates)) },
                    isInFavorite = eventsWithSubscription.containsKey(event.eventID)
                )
            })
        })
    }

    /** One section per discipline, the favourite disciplines first. */
    override fun mapSections(disciplines: List<Discipline>, favoriteDisciplineIds: Set<Int>): List<Section.DisciplineSection> =
        disciplines.sortedBy { it.disciplineID !in favoriteDisciplineIds }.map { Section.DisciplineSection(it) }

    /**
     * Only the quotes change; market ids and the other QuoteData fields are copied as they are.
     */
    private fun Map<Int, List<QuoteData>>.withStates(states: Map<CompositeQuoteID, QuoteState>) =
        mapValues { (_, data) -> data.map { quoteData -> quoteData.copy(quotes = quoteData.quotes.map { it.withStates(states) }) } }

    /**
     * The quote's own state sets the coupon, selected and fast-bet flags, each false when no state
     * exists. The states of the whole event set the combo and independence flags.
     */
    private fun EventQuote.withStates(states: Map<CompositeQuoteID, QuoteState>): EventQuote {
        // A quote of a sub-event looks up its state under the sub-event's id; a root quote uses
        // its event id.
        val ownEventId = subEventID ?: eventID
        val state = states[compositeQuoteID(ownEventId)]
        // Event states are every state whose event id or parent event id equals this quote's
        // eventID. A flag below is set when any one of them names the quote.
        val eventStates = states.filterKeys { it.eventId == eventID || it.parentEventID == eventID }.values
        // The quote's own parameter values, compared with each state's values for independent
        // bundles.
        val values = QuoteValues(paramValue, lowParamValue, highParamValue)
        return copy(
            isInCoupon = state?.isInCart ?: false,
            isSelected = state?.isSelected ?: false,
            isIndependent = eventStates.any { s ->
                val bundle = s.independentQuoteBundles[eventKindID]
                // The quote counts as independent only when a bundle of its event kind lists its
                // id and isSameParams reports false for the state's values against these.
                bundle?.quoteIDs?.contains(quoteID) == true && !bundle.isSameParams(s.values, values)
            },
            isCombo = eventStates.any { it.comboQuoteIDs[eventKindID]?.contains(quoteID) == true },
            isComboPart = eventStates.any { s ->
                listOfNotNull(s.comboParts?.factor1, s.comboParts?.factor2).any { it.eventID == ownEventId && it.quoteID == quoteID }
            },
            isFastBetEnabled = state?.isFastBetEnabled ?: false
        )
    }
}
