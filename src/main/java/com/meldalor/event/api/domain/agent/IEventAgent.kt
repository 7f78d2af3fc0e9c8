/*
 * Defines an event agent that streams the sport catalog, event catalog, lineup, outright
 * tournaments, quote changes, logos and a data-received signal. It also marks, checks and clears
 * which events had audio translation started.
 */
package com.meldalor.event.api.domain.agent

import com.solrerix.core.common.data.Optional
import com.solrerix.domain.event.model.LineupData
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.domain.CompositeQuoteID
import com.meldalor.core.api.domain.QuoteChange
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.event.Tournament
import com.meldalor.core.sportbook.api.logo.data.TeamLogo
import com.meldalor.core.sportbook.commons.specialtablescatalog.data.SportCatalog
import com.meldalor.event.api.domain.model.EventCatalogModel
import io.reactivex.Completable
import io.reactivex.Observable

interface IEventAgent {

    fun clearCachedAudioTranslationsMarks()

    fun markAudioTranslationWasStarted(eventId: Int)

    fun checkIfAudioLabelShouldBeShown(eventId: Int): Boolean

    /**
     * The Completable carries no value, so lineup data is exposed separately through rxLineupData.
     */
    fun loadLineup(
        eventId: Int,
        lineType: LineType?,
        disciplineId: Int?
    ): Completable

    /**
     * Takes a map keyed by CompositeQuoteID, the same shape that rxQuoteChanges emits.
     */
    fun setQuoteChanges(quoteChanges: Map<CompositeQuoteID, QuoteChange>)

    val rxSportCatalog: Observable<FallibleInstance<SportCatalog>>

    val rxEventCatalog: Observable<FallibleInstance<EventCatalogModel>>

    val rxLineupData: Observable<FallibleInstance<LineupData>>

    /**
     * Optional lets this stream emit an absent tournament list as a value.
     */
    val rxOutrightTournaments: Observable<Optional<List<Tournament>>>

    val rxQuoteChanges: Observable<Map<CompositeQuoteID, QuoteChange>>

    val rxLogos: Observable<Map<Int, TeamLogo>>

    val rxDataReceivedSignal: Observable<LineType>
}
