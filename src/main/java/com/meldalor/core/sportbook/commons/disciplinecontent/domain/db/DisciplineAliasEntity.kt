/*
 * Row of discipline_alias: one alias and name per discipline, keyed by disciplineId.
 */
package com.meldalor.core.sportbook.commons.disciplinecontent.domain.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "discipline_alias")
data class DisciplineAliasEntity(
    @PrimaryKey val disciplineId: Int,
    val alias: String,
    val name: String,
)
