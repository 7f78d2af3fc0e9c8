package com.meldalor.search.impl.fon.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A recent search query; a later query has a greater id (0 lets the database choose it). */
@Entity(tableName = "recent_query")
data class RecentQueryEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long,
    val name: String,
)
