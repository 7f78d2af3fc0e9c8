/*
 * Room DAO for the favourite catalog tables: a live query of all rows, an insert that replaces on
 * conflict, and a delete by key.
 */
package com.meldalor.event.commons.domain.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.meldalor.event.api.domain.db.CompositeFavoriteTableID
import io.reactivex.Observable

@Dao
abstract class FavoriteCatalogTableDao {

    /** The stored favourite tables, again after each change. */
    @Query("SELECT * FROM favorite_catalog_table")
    abstract fun rxAllItems(): Observable<List<CompositeFavoriteTableID>>

    /**
     * With REPLACE, adding a row whose four-part key already exists overwrites it instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun addOrReplace(item: CompositeFavoriteTableID)

    @Delete
    abstract fun remove(item: CompositeFavoriteTableID)
}
