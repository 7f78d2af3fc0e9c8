package com.meldalor.visualsettings.commons.data.database

import androidx.room.Database
import androidx.room.RoomDatabase

/** The device's own favourite disciplines, kept from before they moved into the profile. */
@Database(entities = [FavoriteDisciplineEntity::class], version = 1, exportSchema = false)
abstract class FavoriteDisciplineDb : RoomDatabase() {
    abstract fun dao(): FavoriteDisciplineDao
}
