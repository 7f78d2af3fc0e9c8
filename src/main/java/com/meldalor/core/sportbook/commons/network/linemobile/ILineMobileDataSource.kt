/*
 * Declares the line-mobile network calls, each returning an RxJava Single. Some calls wrap their
 * response in FallibleInstance, while others emit the response type directly.
 */
package com.meldalor.core.sportbook.commons.network.linemobile

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.commons.network.linemobile.query.EventCatalogTablesResponse
import com.meldalor.core.sportbook.commons.network.linemobile.query.LineEventResponse
import com.meldalor.core.sportbook.commons.network.linemobile.query.LineupResponse
import com.meldalor.core.sportbook.commons.network.linemobile.query.LiveEventInfoResponse
import com.meldalor.core.sportbook.commons.network.linemobile.query.LogosResponse
import io.reactivex.Single

interface ILineMobileDataSource {
    /**
     * Event ids are passed as a Collection, and includeQuoteNames and lang shape the returned
     * LineEventResponse.
     */
    fun eventsByIds(lineType: LineType, eventIds: Collection<Int>, includeQuoteNames: Boolean, lang: String): Single<LineEventResponse>
    fun lineup(eventId: Int, version: Long): Single<FallibleInstance<LineupResponse>>
    /**
     * Unlike lineup, this emits LineupResponse directly without a FallibleInstance wrapper.
     */
    fun lineupOld(eventId: Int, version: Long): Single<LineupResponse>
    fun liveEventInfo(eventId: Int): Single<FallibleInstance<LiveEventInfoResponse>>
    /**
     * Here version is a String, unlike the Long versions taken by lineup, and disciplineId may be
     * null.
     */
    fun eventViewTables(version: String, disciplineId: Int?): Single<FallibleInstance<EventCatalogTablesResponse>>
    /**
     * Takes a teamsType string alongside the team ids, whereas logosByTournamentIds takes only
     * ids.
     */
    fun logos(teamsType: String, teamIds: Collection<Int>): Single<LogosResponse>
    fun logosByTournamentIds(tournamentIds: Collection<Int>): Single<LogosResponse>
}
