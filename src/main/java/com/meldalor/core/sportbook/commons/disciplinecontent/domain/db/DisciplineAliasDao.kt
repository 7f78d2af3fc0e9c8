/*
 * Room DAO for the discipline_alias table, looking up a discipline's alias by id and an id by
 * alias. Each read gives a Maybe that completes empty when nothing matches, and updateAliases
 * upserts rows keyed by disciplineId.
 */
package com.meldalor.core.sportbook.commons.disciplinecontent.domain.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Maybe

@Dao
abstract class DisciplineAliasDao {

    @Query("SELECT alias FROM discipline_alias WHERE disciplineId = :id LIMIT 1")
    abstract fun getAliasByDisciplineID(id: Int): Maybe<String>

    /**
     * Alias is not the key, so several rows may match; LIMIT 1 returns just one of them, in no set
     * order.
     */
    @Query("SELECT disciplineId FROM discipline_alias WHERE alias = :alias LIMIT 1")
    abstract fun getDisciplineIdByAlias(alias: String): Maybe<Int>

    @Query("SELECT * FROM discipline_alias")
    abstract fun getAllDisciplines(): Maybe<List<DisciplineAliasEntity>>

    /** Stores the given aliases, replacing those of the same disciplines; others are kept. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun updateAliases(aliases: List<DisciplineAliasEntity>)
}
