package com.meldalor.event.api.domain.db

import androidx.room.Entity

/**
 * A table the user marked favourite: the same table of the same tournament and event kind, kept
 * on the device (one row of the favourite tables' database).
 */
@Entity(
    tableName = "favorite_catalog_table",
    primaryKeys = ["disciplineID", "eventKindID", "tournamentID", "widgetPageID"]
)
data class CompositeFavoriteTableID(
    val disciplineID: Int,
    val eventKindID: String,
    val tournamentID: String,
    val widgetPageID: String
)
