package com.meldalor.search.impl.fon.data.db

import androidx.room.Database
import androidx.room.RoomDatabase

/** The search's local database of recent queries and events. */
@Database(entities = [RecentQueryEntity::class, RecentEventEntity::class], version = 1, exportSchema = false)
abstract class SearchDb : RoomDatabase() {
    abstract fun searchDao(): SearchDao

    companion object {
        const val NAME = "search_db"
    }
}
