/*
 * Declares the sport-data queries, each keyed by a language string and a line type. Each returns a
 * Single whose FallibleInstance holds either the result or an error; GetDisciplinesUC unpacks it
 * by matching Success or Error.
 */
package com.meldalor.line.commons.domain.repository

import com.solrerix.core.common.data.Optional
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.line.commons.domain.data.EventFilter
import com.meldalor.line.commons.domain.data.SportData
import com.meldalor.line.commons.domain.data.SportDiscipline
import com.meldalor.line.commons.domain.data.SportEvent
import com.meldalor.line.commons.domain.data.SportTournamentsData
import io.reactivex.Single

interface ISportRepository {

    fun getDisciplines(
        lang: String,
        lineType: LineType
    ): Single<FallibleInstance<List<SportDiscipline>>>

    /**
     * @param disciplineOrTournamentID Discipline ID or Tournament ID
     */
    fun getEventByDisciplineOrTournamentID(
        lang: String,
        lineType: LineType,
        disciplineOrTournamentID: Int
    ): Single<FallibleInstance<Optional<SportEvent>>>

    /**
     * The IDs come as a Set, so the same event ID cannot be requested twice.
     */
    fun getEventsByEventsIds(
        lang: String,
        lineType: LineType,
        eventsIDs: Set<Int>
    ): Single<FallibleInstance<List<SportEvent>>>

    /**
     * Unlike the list-returning lookups, a smart-filter query yields a single SportData value.
     */
    fun getEventsBySmartFilterId(
        lang: String,
        lineType: LineType,
        smartFilterId: Int
    ): Single<FallibleInstance<SportData>>

    fun getEventsByTournamentIds(
        lang: String,
        lineType: LineType,
        tournamentIds: Set<Int>
    ): Single<FallibleInstance<List<SportEvent>>>

    /**
     * filter is nullable, so tournaments can be requested without an EventFilter.
     */
    fun getTournaments(
        lang: String,
        lineType: LineType,
        disciplineIDs: Set<Int>,
        filter: EventFilter?
    ): Single<FallibleInstance<SportTournamentsData>>

}
