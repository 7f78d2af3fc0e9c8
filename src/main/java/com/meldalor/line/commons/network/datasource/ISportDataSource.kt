/*
 * Declares how sports line data is loaded: disciplines, tournaments and events, each returned as a
 * Single that yields a FallibleInstance wrapping a response object. Every call takes a two-letter
 * language code and a LineType, and SportDataSource implements each one as a single HTTP GET.
 */
package com.meldalor.line.commons.network.datasource

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.line.commons.domain.data.EventFilter
import com.meldalor.line.commons.network.datasource.response.DisciplinesResponse
import com.meldalor.line.commons.network.datasource.response.SportEventsResponse
import com.meldalor.line.commons.network.datasource.response.TournamentsResponse
import io.reactivex.Single

interface ISportDataSource {

    fun getEventsBySmartFilterId(
        langIso2         : String,
        lineType         : LineType,
        smartFilterId    : Int
    ) : Single<FallibleInstance<SportEventsResponse>>

    fun getEventsByDisciplineOrTournamentID(
        langIso2                  : String,
        lineType                  : LineType,
        disciplineOrTournamentID  : Int
    ) : Single<FallibleInstance<SportEventsResponse>>

    /**
     * Ids come as a Set, so duplicates collapse before they are sent.
     */
    fun getEventsByTournamentIds(
        langIso2      : String,
        lineType      : LineType,
        tournamentIds : Set<Int>
    ) : Single<FallibleInstance<SportEventsResponse>>

    fun getEventsByEventsIds(
        langIso2      : String,
        lineType      : LineType,
        eventsIds     : Set<Int>
    ) : Single<FallibleInstance<SportEventsResponse>>

    fun getDisciplines(
        langIso2 : String,
        lineType : LineType,
    ) : Single<FallibleInstance<DisciplinesResponse>>

    /**
     * filter may be null; its subtype alone decides which extra filter parameter, if any, goes out
     * with the request.
     */
    fun getTournaments(
        langIso2      : String,
        lineType      : LineType,
        disciplineIds : Set<Int>,
        filter        : EventFilter?
    ) : Single<FallibleInstance<TournamentsResponse>>
}
