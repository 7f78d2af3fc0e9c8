/*
 * Room database at schema version 1, holding only the discipline alias table and reached through
 * its one DAO.
 */
package com.meldalor.core.sportbook.commons.disciplinecontent.domain.db

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [DisciplineAliasEntity::class], version = 1, exportSchema = false)
abstract class DisciplineAliasDb : RoomDatabase() {
    abstract fun disciplineAliasDao(): DisciplineAliasDao
}
