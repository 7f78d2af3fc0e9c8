/*
 * Gives the recent queries and events both as observable streams and as lists read at the call,
 * and adds entries through Completables.
 */
package com.meldalor.search.impl.fon.data.db

import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.search.impl.fon.data.model.RecentEventDTO
import io.reactivex.Completable
import io.reactivex.Observable

/** The search's recent queries and recently opened events, kept on the device. */
interface ISearchRecentDataSource {
    val rxRecentQueries: Observable<List<String>>
    val rxRecentEvents: Observable<List<RecentEventDTO>>

    fun getAllRecentQueries(): List<String>
    fun getAllRecentEvents(): List<RecentEventDTO>

    fun addRecentQuery(query: String): Completable
    fun addRecentEvent(eventId: Int, lineType: LineType): Completable
}
