package com.meldalor.search.impl.fon.data.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Observable

/** Recent queries (newest first) and recent events (last opened first) of the search. */
@Dao
abstract class SearchDao {

    @Query("SELECT * FROM recent_query ORDER BY id DESC")
    abstract fun rxGetAllRecentQueries(): Observable<List<RecentQueryEntity>>

    @Query("SELECT * FROM recent_query ORDER BY id DESC")
    abstract fun getAllRecentQueries(): List<RecentQueryEntity>

    /** The stored queries, newest first, to compare a new query with. */
    @Query("SELECT * FROM recent_query ORDER BY id DESC")
    abstract fun getLastRecentQuery(): List<RecentQueryEntity>

    @Query("SELECT COUNT(*) FROM recent_query")
    abstract fun getRecentQueriesCount(): Int

    @Insert
    abstract fun addRecentQueries(query: RecentQueryEntity)

    @Delete
    abstract fun deleteRecentQuery(query: RecentQueryEntity)

    /** Removes the oldest query. */
    @Query("DELETE FROM recent_query WHERE id = (SELECT MIN(id) FROM recent_query)")
    abstract fun deleteLastRecentQuery()

    @Query("SELECT * FROM recent_event ORDER BY timeAddedMillis DESC")
    abstract fun rxGetAllRecentEvents(): Observable<List<RecentEventEntity>>

    @Query("SELECT * FROM recent_event ORDER BY timeAddedMillis DESC")
    abstract fun getAllRecentEvents(): List<RecentEventEntity>

    @Query("SELECT COUNT(*) FROM recent_event")
    abstract fun getRecentEventsCount(): Int

    /** Stores the event, replacing an earlier opening of the same event. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun addRecentEvent(event: RecentEventEntity)

    /** Removes the event opened longest ago. */
    @Query("DELETE FROM recent_event WHERE eventId = (SELECT eventId FROM recent_event ORDER BY timeAddedMillis ASC LIMIT 1)")
    abstract fun deleteLeastRecentEvent()
}
