/*
 * Room queries on favourite_discipline: a live stream of the stored discipline ids, and a delete
 * of every row.
 */
package com.meldalor.visualsettings.commons.data.database

import androidx.room.Dao
import androidx.room.Query
import io.reactivex.Observable

@Dao
abstract class FavoriteDisciplineDao {

    /** The stored disciplines, again after each change. */
    @Query("SELECT disciplineId FROM favorite_discipline")
    abstract fun getDisciplines(): Observable<List<Int>>

    @Query("DELETE FROM favorite_discipline")
    abstract fun clear()
}
