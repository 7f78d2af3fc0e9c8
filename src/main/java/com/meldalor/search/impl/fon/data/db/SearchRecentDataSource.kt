/*
 * Stores recent search queries and recently opened events through the DAO, exposing them both as
 * reactive streams and as one-off lists. Writes are wrapped in Completable.fromAction, so nothing
 * happens until the returned Completable is subscribed. Before each insert, one entry is evicted
 * once five are stored. Event rows record the insertion time from the injected clock, and that
 * time later becomes the DTO sort order.
 */
package com.meldalor.search.impl.fon.data.db

import com.meldalor.core.clock.api.IClock
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.search.impl.fon.data.model.RecentEventDTO

import io.reactivex.Completable
import io.reactivex.Observable

class SearchRecentDataSource(
    val dao: SearchDao,
    private val clock: IClock
) : ISearchRecentDataSource {

    override val rxRecentQueries: Observable<List<String>> = dao.rxGetAllRecentQueries()
        .map { recentQueriesEntities -> recentQueriesEntities.map { it.name } }

    override val rxRecentEvents: Observable<List<RecentEventDTO>> = dao.rxGetAllRecentEvents()
        .map { recentEventsEntities -> mapRecentEventsToDtos(recentEventsEntities) }

    override fun getAllRecentQueries(): List<String> = dao.getAllRecentQueries().map { it.name }

    override fun getAllRecentEvents(): List<RecentEventDTO> =
        dao.getAllRecentEvents().map { mapRecentEventToDto(it) }

    override fun addRecentQuery(query: String): Completable = Completable.fromAction {
        // убираем запросы которые дополняются
        val lastRecentQueries = dao.getLastRecentQuery()
        // If a stored query already extends the new one, case-insensitively (stored barcel, new
        // Barc), the new query is dropped.
        val containsRecentQuery = lastRecentQueries.firstOrNull {
            it.name.startsWith(query, ignoreCase = true) && it.name.length > query.length
        }
        if (containsRecentQuery != null) return@fromAction

        // If the new query extends a stored one (stored barc, new barcel), the shorter one is
        // replaced. The strict length checks mean an exact duplicate matches neither rule and is
        // inserted again.
        val prevQueryEntity = lastRecentQueries.firstOrNull {
            query.startsWith(it.name, ignoreCase = true) && it.name.length < query.length
        }
        // A replacement keeps the count unchanged, so eviction is only needed when no prefix was
        // removed.
        if (prevQueryEntity != null) {
            dao.deleteRecentQuery(prevQueryEntity)
        } else if (dao.getRecentQueriesCount() >= RECENT_QUERIES_LIMIT) {
            dao.deleteLastRecentQuery()
        }

        val queryEntity = RecentQueryEntity(0L, query)
        dao.addRecentQueries(queryEntity)
    }

    override fun addRecentEvent(eventId: Int, lineType: LineType): Completable =
        Completable.fromAction {
            // Evicting before the insert means a sixth event replaces the least recent one.
            if (dao.getRecentEventsCount() >= RECENT_EVENTS_LIMIT) {
                dao.deleteLeastRecentEvent()
            }

            val eventEntity = mapRecentEventToEntity(eventId, lineType)
            dao.addRecentEvent(eventEntity)
        }

    private fun mapRecentEventsToDtos(recentEventsEntities: List<RecentEventEntity>): List<RecentEventDTO> =
        recentEventsEntities.map(::mapRecentEventToDto)

    /**
     * Negating the added time gives newer events smaller values: added at 2000 → -2000, before
     * 1000 → -1000, so an ascending sort lists newest first.
     */
    private fun mapRecentEventToDto(recentEventEntity: RecentEventEntity): RecentEventDTO =
        RecentEventDTO(
            eventId = recentEventEntity.eventId,
            lineType = recentEventEntity.lineType,
            sortOrder = recentEventEntity.timeAddedMillis.unaryMinus()
        )

    private fun mapRecentEventToEntity(eventId: Int, lineType: LineType): RecentEventEntity =
        RecentEventEntity(
            eventId = eventId,
            lineType = lineType,
            timeAddedMillis = clock.getCurrentTimeMillis()
        )

    companion object {
        const val RECENT_EVENTS_LIMIT = 5
        const val RECENT_QUERIES_LIMIT = 5
    }

}
