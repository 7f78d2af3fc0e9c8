/*
 * A Room database at schema version 1 with one entity, the composite favourite-table key, reached
 * through the DAO accessor below.
 */
package com.meldalor.event.commons.domain.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.meldalor.event.api.domain.db.CompositeFavoriteTableID

/** The event page's favourite tables on the device. */
@Database(entities = [CompositeFavoriteTableID::class], version = 1, exportSchema = false)
abstract class FavoriteCatalogTableDb : RoomDatabase() {
    abstract fun favoriteSubcategoryDao(): FavoriteCatalogTableDao
}
