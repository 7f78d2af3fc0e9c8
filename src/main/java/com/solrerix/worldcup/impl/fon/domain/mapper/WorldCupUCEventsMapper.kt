/*
 * Builds one discipline from the line's events of the tournament and stamps bet-slip states onto
 * quotes. mapEvents optionally orders the events by start time and groups them into tournaments by
 * tournament ID. The shared tournaments and markets mappers then fill in events and markets, with
 * the previous load passed along. The two updateQuotesState overloads rebuild a discipline or a
 * schedule list, reading every quote's coupon, selected and fast-bet flags from the given state
 * map.
 */
package com.solrerix.worldcup.impl.fon.domain.mapper

import com.solrerix.worldcup.api.domain.model.WorldCupScheduleEvent
import com.meldalor.core.api.domain.CompositeQuoteID
import com.meldalor.core.api.domain.quote.QuoteState
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.sportbook.api.event.Event
import com.meldalor.core.sportbook.api.event.QuoteData
import com.meldalor.core.sportbook.api.event.Discipline
import com.meldalor.core.sportbook.commons.specialtablescatalog.data.SportCatalog
import com.meldalor.line.commons.domain.data.SportEvent
import com.meldalor.line.commons.domain.data.SportTournament
import com.meldalor.line.commons.domain.mapper.ISportUCMarketsMapper
import com.meldalor.line.commons.domain.mapper.ISportUCTournamentsMapper
import com.meldalor.visualsettings.api.VisualEventMode
import javax.inject.Inject

/**
 * No events give no discipline. The events' tournaments keep the order of their first event; the
 * schedule orders the events by start time first.
 */
class WorldCupUCEventsMapper @Inject constructor(
    private val marketsMapper: ISportUCMarketsMapper,
    private val tournamentsMapper: ISportUCTournamentsMapper,
    private val clock: IClock
) : IWorldCupUCEventsMapper {

    override fun mapEvents(
        prevEvents: List<SportEvent>,
        events: List<SportEvent>,
        catalog: SportCatalog,
        sortByStartTime: Boolean
    ): Discipline? {
        // The discipline's ID and name come from the first event of the unsorted list. An empty
        // list ends here with null.
        val first = events.firstOrNull() ?: return null
        // sortedBy is stable and puts null start times first, so events with equal times keep
        // their input order.
        val orderedEvents = if (sortByStartTime) events.sortedBy { it.startTimeTimestampMillis } else events
        val now = clock.currentTimeMillis()
        // groupBy keeps tournaments in the order of their first event. time is the gap from now to
        // the tournament's earliest start: starts at now+90000 and now+30000 give 30000. A
        // tournament without any start times gets 0.
        val tournaments = orderedEvents.groupBy { it.tournamentID }.map { (tournamentID, tournamentEvents) ->
            SportTournament(
                tournamentID = tournamentID,
                tournamentName = tournamentEvents.first().tournamentName,
                disciplineID = tournamentEvents.first().disciplineID,
                disciplineName = tournamentEvents.first().disciplineName,
                betBefore = null,
                time = (tournamentEvents.mapNotNull { it.startTimeTimestampMillis }.minOrNull() ?: now) - now,
                translations = null,
                sortOrder = null,
                rootEventsCount = tournamentEvents.count { it.isRootEvent }
            )
        }
        val mappedTournaments = tournamentsMapper.mapTournaments(tournaments, emptyMap(), prevEvents, orderedEvents, catalog)
        // millisUntilFirstEvent is the smallest value among the mapped tournaments, or null when
        // there are none.
        return Discipline(
            disciplineID = first.disciplineID,
            disciplineName = first.disciplineName,
            markets = marketsMapper.mapMarkets(orderedEvents, emptySet(), catalog, VisualEventMode.CLASSIC),
            tournaments = mappedTournaments,
            availableTranslations = null,
            availableStatistics = emptyList(),
            millisUntilFirstEvent = mappedTournaments.minOfOrNull { it.millisUntilFirstEvent },
            isLoaded = true
        )
    }

    /**
     * Copies the discipline down to every event; a null discipline stays null.
     */
    override fun updateQuotesState(discipline: Discipline?, quotesState: Map<CompositeQuoteID, QuoteState>) =
        discipline?.copy(tournaments = discipline.tournaments.map { tournament ->
            tournament.copy(events = tournament.events.map { it.withQuotesState(quotesState) })
        })

    override fun updateQuotesState(scheduleItems: List<WorldCupScheduleEvent>?, quotesState: Map<CompositeQuoteID, QuoteState>) =
        scheduleItems?.map { it.copy(event = it.event.withQuotesState(quotesState)) }

    /**
     * Sub-events get their own quotes stamped too, so their markets show the same slip state as
     * the main event's.
     */
    private fun Event.withQuotesState(quotesState: Map<CompositeQuoteID, QuoteState>) = copy(
        quotesByMarketID = quotesByMarketID.withQuotesState(quotesState),
        subEvents = subEvents.map { it.copy(quotesByMarketID = it.quotesByMarketID.withQuotesState(quotesState)) },
    )

    /**
     * Each quote is looked up by its composite ID, built from its sub-event ID or, when that is
     * null, its event ID.
     */
    private fun Map<Int, List<QuoteData>>.withQuotesState(quotesState: Map<CompositeQuoteID, QuoteState>) =
        mapValues { (_, market) ->
            market.map { quoteData ->
                quoteData.copy(quotes = quoteData.quotes.map { quote ->
                    val state = quotesState[quote.compositeQuoteID(quote.subEventID ?: quote.eventID)]
                    // A quote missing from the map has all three flags cleared, so states from an
                    // earlier stamp do not survive.
                    quote.copy(
                        isInCoupon = state?.isInCart ?: false,
                        isSelected = state?.isSelected ?: false,
                        isFastBetEnabled = state?.isFastBetEnabled ?: false
                    )
                })
            }
        }
}
