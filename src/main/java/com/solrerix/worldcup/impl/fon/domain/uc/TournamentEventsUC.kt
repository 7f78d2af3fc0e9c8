/*
 * Loads sport events for World Cup screens from the live and upcoming lines, merges them with the
 * special tables catalog, and maps them into display models through the mapper. Both public
 * methods zip three repository Singles, fold their fallible results into one, then drop duplicate
 * event ids before mapping. Each method keeps the events from its previous successful call in a
 * mutable field and hands that snapshot to the mapper with the fresh events, so mapping can
 * compare old and new. Concurrent calls share these fields, so the snapshot one call reads may be
 * one another call has already replaced.
 */
package com.solrerix.worldcup.impl.fon.domain.uc

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.solrerix.worldcup.impl.fon.domain.mapper.IWorldCupUCEventsMapper
import com.solrerix.worldcup.impl.fon.domain.model.DisciplinesBundle
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.commons.ext.mapInstance
import com.meldalor.core.sportbook.api.event.Discipline
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.commons.specialtablescatalog.ISpecialTablesCatalogRepository
import com.meldalor.core.sportbook.commons.specialtablescatalog.data.SportCatalog
import com.meldalor.line.commons.domain.data.SportEvent
import com.meldalor.line.commons.domain.repository.ISportRepository
import io.reactivex.Single
import javax.inject.Inject

class TournamentEventsUC @Inject constructor(
    private val sportRepository: ISportRepository,
    private val specialTablesCatalogRepository: ISpecialTablesCatalogRepository,
    private val mapper: IWorldCupUCEventsMapper
) : ITournamentEventsUC {

    /**
     * Snapshot of the last split, read inside the zip and replaced after mapping.
     */
    private var prevEvents = PreviousEvents()
    /**
     * Merged event list from the last call of the event-id overload, used as that overload's
     * previous state.
     */
    private var prevScheduleEvents = listOf<SportEvent>()

    override fun getEvents(
        lang: String,
        outcomesTournamentIDs: Set<Int>,
        competitionsTournamentIDs: Set<Int>,
        specialBetsTournamentIDs: Set<Int>
    ): Single<FallibleInstance<Optional<DisciplinesBundle>>> {
        // Union of all three sets; when empty, None is returned and no repository is queried.
        val ids = outcomesTournamentIDs + competitionsTournamentIDs + specialBetsTournamentIDs
        if (ids.isEmpty()) return Single.just(None.asFallibleInstance())
        // Errors are resolved in order live, upcoming, then catalog, so only the first failure's
        // errorData is kept; firstOrError takes the catalog's current value.
        val zipped = Single.zip(
            sportRepository.getEventsByTournamentIds(lang, LineType.LIVE, ids),
            sportRepository.getEventsByTournamentIds(lang, LineType.UPCOMING, ids),
            specialTablesCatalogRepository.rxCatalog.firstOrError()
        ) { tLiveResult, tLineResult, tCatalog ->
            val tEventsPair = when (tLiveResult) {
                is FallibleInstance.Success -> when (tLineResult) {
                    is FallibleInstance.Success -> (tLiveResult.instance to tLineResult.instance).asFallibleInstance()
                    is FallibleInstance.Error -> FallibleInstance.Error(tLineResult.errorData)
                }
                is FallibleInstance.Error -> FallibleInstance.Error(tLiveResult.errorData)
            }
            when (tEventsPair) {
                is FallibleInstance.Success -> when (tCatalog) {
                    is FallibleInstance.Success -> {
                        // Live events take precedence over line events with the same id
                        val events = tEventsPair.instance.first
                        // Example: live ids {1,2} and upcoming ids {2,3} give 1 and 2 from live,
                        // then 3 from upcoming.
                        val uniqueEvents = tEventsPair.instance.second.filter { event ->
                            events.none { it.eventID == event.eventID }
                        }
                        // prevEvents is read here, before the mapping step below overwrites it, so
                        // the mapper gets the prior call's lists.
                        Triple(
                            prevEvents,
                            events + uniqueEvents,
                            tCatalog.instance
                        ).asFallibleInstance()
                    }
                    is FallibleInstance.Error -> FallibleInstance.Error(tCatalog.errorData)
                }
                is FallibleInstance.Error -> FallibleInstance.Error(tEventsPair.errorData)
            }
        }
        return zipped.mapInstance { (tPrevEvents, tAllEvents, tCatalog) ->
            val tOutcomesEvents = tAllEvents.filter {
                outcomesTournamentIDs.contains(it.tournamentID)
            }
            val tCompetitionsEvents = tAllEvents.filter {
                competitionsTournamentIDs.contains(it.tournamentID)
            }
            val tSpecialsEvents = tAllEvents.filter {
                specialBetsTournamentIDs.contains(it.tournamentID)
            }
            // Stored before mapping, so these lists become the previous state for the next call
            // even if a mapper call throws.
            prevEvents = PreviousEvents(tOutcomesEvents, tCompetitionsEvents, tSpecialsEvents)
            DisciplinesBundle(
                mapper.mapEvents(tPrevEvents.outcomes, tOutcomesEvents, tCatalog),
                mapper.mapEvents(tPrevEvents.competitions, tCompetitionsEvents, tCatalog),
                mapper.mapEvents(tPrevEvents.specialBets, tSpecialsEvents, tCatalog)
            ).toOptional().asFallibleInstance()
        }
    }

    /**
     * Fetches specific events by id; a null or empty set returns None without querying.
     */
    override fun getEvents(
        lang: String,
        eventsIds: Set<Int>?
    ): Single<FallibleInstance<Optional<Discipline>>> {
        if (eventsIds.isNullOrEmpty()) return Single.just(None.asFallibleInstance())
        // Unlike the overload above, upcoming is zipped first, so an upcoming error wins over a
        // live error.
        return Single.zip(
            sportRepository.getEventsByEventsIds(lang, LineType.UPCOMING, eventsIds),
            sportRepository.getEventsByEventsIds(lang, LineType.LIVE, eventsIds),
            specialTablesCatalogRepository.rxCatalog.firstOrError()
        ) { tZipResult, tLiveResult, tCatalogResult ->
            val eventsPair = when (tZipResult) {
                is FallibleInstance.Success -> when (tLiveResult) {
                    is FallibleInstance.Success -> (tZipResult.instance to tLiveResult.instance).asFallibleInstance()
                    is FallibleInstance.Error -> FallibleInstance.Error(tLiveResult.errorData)
                }
                is FallibleInstance.Error -> FallibleInstance.Error(tZipResult.errorData)
            }

            when (eventsPair) {
                is FallibleInstance.Success -> when (tCatalogResult) {
                    is FallibleInstance.Success -> {
                        // Upcoming events that are already live are replaced by their live versions
                        val liveEvents = eventsPair.instance.second
                        // Upcoming-only events come first, then all live ones: upcoming {5,6} and
                        // live {6} give 5 (upcoming) then 6 (live).
                        val needEvents = eventsPair.instance.first.filter { event ->
                            liveEvents.none { it.eventID == event.eventID }
                        } + liveEvents
                        // Read at zip time, before the mapping step replaces it with this call's
                        // merged list.
                        val scheduleEvents = prevScheduleEvents
                        Triple(scheduleEvents, needEvents, tCatalogResult.instance).asFallibleInstance()
                    }
                    is FallibleInstance.Error -> FallibleInstance.Error(tCatalogResult.errorData)
                }
                is FallibleInstance.Error -> FallibleInstance.Error(eventsPair.errorData)
            }
        }.mapInstance { (tScheduleEvents, tExtra, tCatalog) ->
            prevScheduleEvents = tExtra
            // The previous merged list and the new one go to the mapper together, giving a single
            // Discipline.
            mapper.mapEvents(tScheduleEvents, tExtra, tCatalog, true).toOptional().asFallibleInstance()
        }
    }

    /**
     * Defaults are empty lists, so the first call maps against no previous events.
     */
    private data class PreviousEvents(
        val outcomes: List<SportEvent> = listOf(),
        val competitions: List<SportEvent> = listOf(),
        val specialBets: List<SportEvent> = listOf()
    )
}
