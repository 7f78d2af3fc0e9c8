package com.meldalor.core.sportbook.commons.disciplinecontent.domain.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import io.reactivex.Maybe

@Dao
abstract class DisciplineAliasDao {

    @Query("SELECT alias FROM discipline_alias WHERE disciplineId = :id LIMIT 1")
    abstract fun getAliasByDisciplineID(id: Int): Maybe<String>

    @Query("SELECT disciplineId FROM discipline_alias WHERE alias = :alias LIMIT 1")
    abstract fun getDisciplineIdByAlias(alias: String): Maybe<Int>

    @Query("SELECT * FROM discipline_alias")
    abstract fun getAllDisciplines(): Maybe<List<DisciplineAliasEntity>>

    @Query("DELETE FROM discipline_alias")
    abstract fun deleteAll()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAll(aliases: List<DisciplineAliasEntity>)

    /** The stored aliases become exactly the given ones. */
    @Transaction
    open fun updateAliases(aliases: List<DisciplineAliasEntity>) {
        deleteAll()
        insertAll(aliases)
    }
}
